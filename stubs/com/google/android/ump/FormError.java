package com.google.android.ump;

/** Stand-in for the User Messaging Platform (consent service): an error of the consent flow. */
public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
