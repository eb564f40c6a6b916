/*
 * Shows an app-open ad each time the app returns to the foreground, tracked through the activity
 * lifecycle callbacks it registers on the Application in its constructor. onActivityStarted counts
 * started activities and, when the count leaves zero, calls showAdIfAvailable. That method either
 * shows the loaded ad over currentActivity or, with none loaded, starts a load that a later return
 * to the foreground can use. Dismissal clears the ad, loads the next one and tells the activity on
 * screen if it implements AdDismissedListener.
 */
package com.selmedex.bruhbutton;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad when the app comes back to the foreground, over the activity on screen.
 * The ad is loaded the first time the app comes to the foreground, and again after each one shown.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /** Told when the app-open ad closes, if it is the activity on screen. */
    public interface AdDismissedListener {
        void onDismissed();
    }

    private final Application application;
    private AppOpenAd appOpenAd;
    private boolean showing;
    private Activity currentActivity;
    /**
     * Activities started and not yet stopped; zero means no activity of the app is on screen.
     */
    private int startedActivities;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Only the loaded callback is handled, so a failed load leaves appOpenAd null and the next
     * return to the foreground loads again.
     */
    private void fetchAd() {
        AppOpenAd.load(application, application.getString(StringRes.stringO), new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    private void showAdIfAvailable() {
        if (appOpenAd == null) {
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                showing = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Cleared before fetchAd, so the dismissed ad cannot be shown again and the next
                // load fills the field.
                appOpenAd = null;
                showing = false;
                fetchAd();
                if (currentActivity instanceof AdDismissedListener) {
                    ((AdDismissedListener) currentActivity).onDismissed();
                }
            }
        });
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        // The post-increment compares the count from before this start. At 0 the app is coming to
        // the foreground. A second activity started while one is still started sees 1 and shows
        // nothing, and the count becomes 2.
        if (startedActivities++ == 0 && !showing) showAdIfAvailable();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the activity being destroyed is forgotten; if another one is current, it stays.
        if (currentActivity == activity) currentActivity = null;
    }
}
