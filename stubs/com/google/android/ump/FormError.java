package com.google.android.ump;

/** Stand-in for the User Messaging Platform (consent service): an error of the consent flow, which never occurs here. */
public class FormError {
}
