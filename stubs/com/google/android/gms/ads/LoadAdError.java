package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/** Stand-in for the Google Mobile Ads SDK: the error of a failed load. The stand-in never fills a request. */
public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** Answers "no fill" to a load, posted on the main looper as the SDK answers after its request. */
    public static void postNoFill(Consumer<LoadAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(
                () -> onFailed.accept(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.")));
    }
}
