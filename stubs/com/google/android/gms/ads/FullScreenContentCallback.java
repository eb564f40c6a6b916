package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK: what a full-screen ad reports while it shows. */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdClicked() {
    }
}
