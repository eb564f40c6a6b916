package com.selmedex.bruhbutton;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The recording screen, which hosts RecordingFragment.
 */
public class RecordingActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording);
    }

    /**
     * Called after a save: back on the main screen, the sound list selects the new recording, its
     * last sound.
     */
    public void selectLastTab() {
        finish();
    }
}
