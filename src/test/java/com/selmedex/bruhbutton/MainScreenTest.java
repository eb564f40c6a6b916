/*
 * Robolectric tests of the main screen through its views and saved prefs. They cover presses that
 * spend energy and fill the level bar, level-ups and the last level, and the out-of-energy dialog.
 * They also cover sound navigation and shuffle, the timer, the record button, the rate dialog, the
 * banner and the links. Each test seeds prefs before startMain and taps through AppTest.tap, so
 * each click runs as a user's.
 */
package com.selmedex.bruhbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import app.main.MainFragment;

public class MainScreenTest extends AppTest {
    private void press() {
        tap(view(main.get(), IdRes.pressButton));
    }

    @Test
    public void pressCostsEnergyFillsLevelPlaysAndSavesSound() throws Exception {
        startMain();
        assertEquals("Bruh 1", text(main.get(), IdRes.soundName));
        assertEquals("Level 1", text(main.get(), IdRes.levelText));
        assertEquals("+0%", text(main.get(), IdRes.bonusText));
        // The fragment's private SoundPool, read so the test can report the sound as loaded and
        // then check that it played.
        SoundPool pool = field(mainFragment(), "soundPool");

        press();
        shadowOf(pool).notifyResourceLoaded(R.raw.bruh1, true);

        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.bruh1));
        // One press from the full 100 costs 5 energy and adds 10 to the level bar, and both values
        // are written to prefs.
        assertEquals(95, ((ProgressBar) view(main.get(), IdRes.energyBar)).getProgress());
        assertEquals(10, ((SeekBar) view(main.get(), IdRes.levelProgress)).getProgress());
        assertEquals(95, prefs().getInt("energy", 0));
        assertEquals(10, prefs().getInt("current_level_progress", 0));
    }

    @Test
    public void fullLevelBarLevelsUpAndTheLevelIsKept() {
        // At 10 per press, 190 is one press short of Level 1's bar of 200, its 20 steps times 10,
        // just as Level 2's bar of 300 is its 30 steps times 10.
        prefs().edit().putInt("current_level_progress", 190).apply();
        startMain();
        press();

        assertEquals("Level 2", text(main.get(), IdRes.levelText));
        assertEquals("+50%", text(main.get(), IdRes.bonusText));
        assertEquals("Level up! You reached level 2", ShadowToast.getTextOfLatestToast());
        ProgressBar energy = view(main.get(), IdRes.energyBar);
        // Level 2's +50% bonus raises the energy maximum from 100 to 150; the asserted 145 is 5
        // below it.
        assertEquals(150, energy.getMax());
        assertEquals(145, energy.getProgress());

        // Recreating checks that the level is read back from prefs, not only kept in the fragment.
        main.recreate();
        idle(0);
        assertEquals("Level 2", text(main.get(), IdRes.levelText));
        assertEquals(300, ((SeekBar) view(main.get(), IdRes.levelProgress)).getMax());
    }

    @Test
    public void lastLevelToastShowsOnce() {
        // The level is stored as JSON of Level's fields; level 5 has 100 steps, a bar of 1000, and
        // 990 is one press short of it.
        prefs().edit().putString("current_level", "{\"levelNumber\":5,\"steps\":100}")
                .putInt("current_level_progress", 990).apply();
        startMain();
        press();
        assertEquals("You reached the last level!", ShadowToast.getTextOfLatestToast());
        // A second press past the end must not toast again, so the count stays at 1.
        press();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Level 5", text(main.get(), IdRes.levelText));
    }

    @Test
    public void outOfEnergyOpensOneDialogWhoseRefillRefills() {
        prefs().edit().putInt("energy", 0).apply();
        MainFragment fragment = startMain();
        press();
        // Two presses at zero energy must leave a single child fragment, the dialog, rather than
        // two stacked ones.
        press();
        DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("OutOfEnergyDialog");
        assertEquals(1, fragment.getChildFragmentManager().getFragments().size());

        dialog.requireDialog().findViewById(R.id.refillButton).performClick();
        idle(0);

        assertEquals(100, ((ProgressBar) view(main.get(), IdRes.energyBar)).getProgress());
        assertNull(fragment.getChildFragmentManager().findFragmentByTag("OutOfEnergyDialog"));
    }

    @Test
    public void closedOutOfEnergyDialogOpensAgainOnTheNextPress() {
        prefs().edit().putInt("energy", 0).apply();
        MainFragment fragment = startMain();
        press();
        ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("OutOfEnergyDialog")).dismiss();
        idle(0);
        press();
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("OutOfEnergyDialog"));
    }

    @Test
    public void previousAndNextWrapOverBuiltInSoundsThenRecordings() throws Exception {
        startMain();
        // Previous from the first built-in sound wraps to the last of ten.
        tap(view(main.get(), IdRes.prevButton));
        assertEquals("Bruh 10", text(main.get(), IdRes.soundName));

        // A saved recording joins the end of the list and becomes the shown sound.
        saveRecording("My Sound 1.wav");
        assertEquals("My Sound 1", text(main.get(), IdRes.soundName));
        saveRecording("My Sound 2.wav");
        assertEquals("My Sound 2", text(main.get(), IdRes.soundName));
        tap(view(main.get(), IdRes.prevButton));
        assertEquals("My Sound 1", text(main.get(), IdRes.soundName));
        tap(view(main.get(), IdRes.nextButton));
        // From the first recording, next reaches the last recording, then wraps to the first
        // built-in sound.
        tap(view(main.get(), IdRes.nextButton));
        assertEquals("Bruh 1", text(main.get(), IdRes.soundName));
    }

    @Test
    public void shuffleIsSavedAndPicksRandomSounds() {
        startMain();
        tap(view(main.get(), IdRes.shuffleButton));
        assertEquals("Shuffle on", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("shuffle_state", false));

        // Recreated so that shuffle must come back from prefs before the presses.
        main.recreate();
        idle(0);
        Set<String> played = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            press();
            played.add(text(main.get(), IdRes.soundName));
        }
        // With shuffle on, ten presses must show at least two different sound names.
        assertTrue(played.size() > 1);

        tap(view(main.get(), IdRes.shuffleButton));
        assertEquals("Shuffle off", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("shuffle_state", true));
    }

    /**
     * Opens the timer dialog, sets the seconds and taps start; the dialog is returned so callers
     * can check whether it closed.
     */
    private Dialog startTimer(int seconds) {
        tap(view(main.get(), IdRes.timerButton));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(IdRes.secondsPicker)).setValue(seconds);
        dialog.findViewById(IdRes.startButton).performClick();
        idle(0);
        return dialog;
    }

    @Test
    public void timerCountsDownThenPressesOnce() {
        startMain();
        assertFalse(startTimer(3).isShowing());
        // The countdown is shown as hours, minutes and seconds, and each idle second lowers it by
        // one.
        assertEquals("00:00:03", text(main.get(), IdRes.timerText));
        idle(1000);
        assertEquals("00:00:02", text(main.get(), IdRes.timerText));
        idle(2000);
        assertEquals("FINISH!!", text(main.get(), IdRes.timerText));
        // When the countdown ends, the button is pressed once, taking 5 energy from 100.
        assertEquals(95, prefs().getInt("energy", 0));
        idle(2000);
        assertEquals("", text(main.get(), IdRes.timerText));
    }

    @Test
    public void timerTapWhileRunningStopsIt() {
        startMain();
        startTimer(10);
        idle(2000);
        // A tap on the timer button while it counts stops it; twenty more seconds pass with no
        // press and no text.
        tap(view(main.get(), IdRes.timerButton));
        idle(20000);
        assertEquals("", text(main.get(), IdRes.timerText));
        assertEquals(100, ((ProgressBar) view(main.get(), IdRes.energyBar)).getProgress());
    }

    @Test
    public void timerOfZeroSecondsIsRefused() {
        startMain();
        // Zero seconds keeps the dialog open and shows a toast instead of starting the timer.
        assertTrue(startTimer(0).isShowing());
        assertEquals("Please enter valid seconds", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordButtonAsksForPermissionsAndOpensRecordingScreen() throws Exception {
        startMain();
        tap(view(main.get(), IdRes.recordButton));
        // No permission is granted here, yet the test expects both the recording screen to start
        // and RECORD_AUDIO to be asked for first.
        assertEquals(RecordingActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(main.get()).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void everyFiftiethPressAsksToRate() {
        // A click count of 48 makes the second press the 50th, which opens the rate dialog; the
        // 49th opens none.
        prefs().edit().putInt("key_button_click_count", 48).apply();
        startMain();
        press();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        press();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button runs RateDialog.rate, which stores key_show_rate_dialog as false and
        // opens the store page for the package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);

        Intent store = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("market://details?id=com.selmedex.bruhbutton", store.getDataString());
        assertFalse(prefs().getBoolean("key_show_rate_dialog", true));
    }

    @Test
    public void bannerJoinsItsContainerOnlyOnceLoadedAndOnlyOnce() throws Exception {
        MainFragment fragment = startMain();
        idle(1000);
        // A second of idling without a load event leaves the container empty.
        assertEquals(0, fragment.adContainer.getChildCount());
        // A refresh loads the banner again.
        AdListener listener = field(fragment.bannerAd, "adListener");
        // Two calls stand for the first load and a refresh. The view must be added once, since
        // adding a view that already has a parent would throw.
        listener.onAdLoaded();
        listener.onAdLoaded();
        assertEquals(1, fragment.adContainer.getChildCount());
    }

    @Test
    public void linksOpenTheirAddresses() {
        startMain();
        FragmentActivity activity = main.get();
        view(activity, IdRes.instagramButton).performClick();
        // peekNextStartedActivity leaves the intent queued, so the next getNextStartedActivity
        // reads the same one.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).peekNextStartedActivity().getAction());
        assertEquals("https://www.instagram.com/example.account/", shadowOf(activity).getNextStartedActivity().getDataString());
        view(activity, IdRes.websiteButton).performClick();
        assertEquals("https://www.website.example", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
