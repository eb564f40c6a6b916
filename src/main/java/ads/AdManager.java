package ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Decides whether ads are shown: they stop once the player has clicked MAX_CLICKS of them. The
 * count is kept in the prefs, so it spans sessions.
 */
public class AdManager {
    public interface Listener {
        void showInterstitial();
    }

    static final int MAX_CLICKS = 3;
    private static final String KEY_AD_CLICKS = "ad_click_count";

    private final SharedPreferences prefs;
    private Listener listener;

    public AdManager(Context context) {
        prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean canShowAd() {
        return prefs.getInt(KEY_AD_CLICKS, 0) < MAX_CLICKS;
    }

    public void recordAdClick() {
        prefs.edit().putInt(KEY_AD_CLICKS, prefs.getInt(KEY_AD_CLICKS, 0) + 1).apply();
    }

    /** Asks the listener for an interstitial while ads may be shown. */
    public void showAd() {
        if (canShowAd() && listener != null) listener.showInterstitial();
    }
}
