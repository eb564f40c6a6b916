package com.selmedex.bruhbutton;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The main screen: the button game (MainFragment) above the links (LinksFragment).
 */
public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
