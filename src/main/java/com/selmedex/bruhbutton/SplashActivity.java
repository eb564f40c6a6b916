/*
 * Decides how the launch screen leaves for MainActivity. onCreate goes fullscreen and requests
 * consent info; on success the consent form is shown only if required, and every outcome reaches
 * showAdOrProceed. If AdManager allows, an app-open ad is loaded and shown, and its dismissal, a
 * show failure, or a load failure after 500 ms each calls openMainActivity; otherwise navigation
 * is immediate. The navigated flag lets the AppOpenManager dismissal callback navigate only if
 * this class has not already done so.
 */
package com.selmedex.bruhbutton;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import ads.AdManager;

public class SplashActivity extends Activity implements AppOpenManager.AdDismissedListener {
    /**
     * Set only once openMainActivity passes its showing check; onDismissed reads it.
     */
    boolean navigated = false;

    private Handler handler = new Handler();
    private AdManager adManager;
    private ConsentInformation consentInformation;


    private void showAdOrProceed() {
        if(adManager.canShowAd()) {
            loadAppOpenAd();
        } else {
            openMainActivity();
        }
    }

    /**
     * The error is ignored, so a failed, skipped or completed form all continue the same way.
     */
    private void onConsentFormDone(FormError formError) {
        showAdOrProceed();
    }

    private void showConsentForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, this::onConsentFormDone);
    }

    private void onConsentInfoFailed(FormError formError) {
        showAdOrProceed();
    }

    private void requestConsentInfo() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Success goes to showConsentForm and failure goes straight to showAdOrProceed, so an ad
        // decision is reached on both paths.
        consentInformation.requestConsentInfoUpdate(this,
                params,
                this::showConsentForm,
                this::onConsentInfoFailed);
    }

    private void loadAppOpenAd() {
        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        openMainActivity();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        openMainActivity();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }

                    @Override
                    public void onAdClicked() {
                        adManager.recordAdClick();
                    }
                };

                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.show(SplashActivity.this);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Waits 500 ms on this activity's handler before leaving the splash without an ad.
                handler.postDelayed(() -> proceedAfterFailedLoad(), 500);
            }

            // Proceeds to the main screen after a failed load.
            private void proceedAfterFailedLoad() {
                openMainActivity();
            }
        };
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from the string resource stringO, and the ad is requested in
        // portrait.
        AppOpenAd.load(
                this, getString(StringRes.stringO), adRequest,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    @Override
    public void onDismissed() {
        if(!navigated) openMainActivity();
    }

    protected void openMainActivity() {
        // Returns without setting navigated while the app-open manager's ad is up, so its later
        // onDismissed callback can still navigate.
        if(MyApplication.appOpenManager.isShowing()) return;
        navigated = true;
        startActivity(new Intent(this, MainActivity.class));
        // Must follow startActivity for the fade to apply to this transition; the splash then
        // finishes 500 ms later on a new Handler.
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        new Handler().postDelayed(this::finish, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView; Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen and keep the screen on while the splash is visible
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(LayoutRes.layoutC);

        // Created before the consent request, since every path from that request reaches
        // showAdOrProceed, which reads adManager.
        adManager = new AdManager(this);

        requestConsentInfo();
    }
}
