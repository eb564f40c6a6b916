package com.selmedex.bruhbutton;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

/**
 * Asks the player to rate the app. "Rate" opens the app's store page and stops the main screen
 * from asking again; "Later" only closes it.
 */
public class RateDialog {
    private final FragmentActivity activity;

    public RateDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rateTitle)
                .setMessage(R.string.rateMessage)
                .setPositiveButton(R.string.rate, (dialog, which) -> rate())
                .setNegativeButton(R.string.later, null)
                .show();
    }

    private void rate() {
        activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("key_show_rate_dialog", false).apply();
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
