package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK: holds the request configuration. */
public class MobileAds {
    private static RequestConfiguration requestConfiguration;

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
