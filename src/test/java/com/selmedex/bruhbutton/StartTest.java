/*
 * Checks SplashActivity and the app-open ad manager while every ad load fails with no fill: how
 * long the splash waits before opening MainActivity, when it finishes, the click limit that skips
 * the ad, and that a late dismissal adds no second start.
 */
package com.selmedex.bruhbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {
    @Test
    public void splashOpensMainScreenHalfASecondAfterTheAdFails() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main screen starts at exactly 500 ms, not at 499.
        idle(499);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(1);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Finishing waits another 500 ms after main starts.
        assertFalse(splash.isFinishing());
        idle(500);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashSkipsTheAdOnceTheClicksReachTheLimit() {
        // A stored click count of 3 opens main at once, with no looper time passed.
        prefs().edit().putInt("ad_click_count", 3).apply();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningToTheForegroundWithoutAnAdLetsTheAppRunOn() {
        startMain();
        main.pause().stop();
        main.restart().start().resume();
        idle(1000);
        assertFalse(MyApplication.appOpenManager.isShowing());
        assertEquals("Bruh 1", text(main.get(), IdRes.soundName));
    }

    @Test
    public void dismissalAfterNavigationDoesNotOpenMainScreenTwice() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(500);
        shadowOf(splash).getNextStartedActivity();
        // The first start is taken above, so a dismissal after it must start nothing more.
        splash.onDismissed();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
