/*
 * Drives RecordingActivity under Robolectric from a fake microphone through recording, playing,
 * saving and discarding. The tests check its views, the shared RecordingViewModel, the WAV file at
 * the RecordingFiles path, the saved row and the main screen's selection. The screen's timers move
 * with the looper clock through idle, while the recording thread reads the microphone at real
 * speed.
 */
package com.selmedex.bruhbutton;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import entity.Recording;
import util.RecordingFiles;
import viewmodel.RecordingViewModel;

public class RecordingScreenTest extends AppTest {
    private FragmentActivity screen;

    /** The microphone: a loud square wave, a buffer each 10 ms. */
    @Before
    public void feedMicrophone() {
        // Each read sleeps 10 ms, then fills the whole request with a square wave of period 40
        // samples: indices 0 to 19 get +8000, 20 to 39 get -8000, 40 to 59 get +8000 again, and so
        // on.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < size; i++) data[offset + i] = (short) (i % 40 < 20 ? 8000 : -8000);
                return size;
            }
        });
    }

    private void openScreen() {
        // setup() takes the activity through create, start and resume, and idle(0) then runs the
        // work it posted.
        screen = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        idle(0);
    }

    private RecordingViewModel model() {
        // The provider is scoped to the activity, so this returns the same RecordingViewModel
        // instance the screen uses.
        return new ViewModelProvider(screen).get(RecordingViewModel.class);
    }

    private void record(int seconds) {
        tap(view(screen, IdRes.recordCheckBox));
        idle(seconds * 1000L);
        tap(view(screen, IdRes.recordCheckBox));
    }

    @Test
    public void recordsTheMicrophoneIntoAWavFileWhileTheRingCounts() throws Exception {
        grantRecording();
        openScreen();
        tap(view(screen, IdRes.recordCheckBox));
        idle(3000);
        assertEquals(3f, ((CircularProgressBar) view(screen, IdRes.progressRing)).getProgress(), 0f);
        assertEquals("00:03", text(screen, IdRes.remainingLabel));
        // The recording thread reads in real time.
        for (int i = 0; i < 100 && model().getVolumeLevel().getValue() == null; i++) {
            // This allows up to 100 polls of 20 ms, about two seconds of real time, and each poll
            // runs idle(0) so that work posted to the main looper gets its turn.
            Thread.sleep(20);
            idle(0);
        }
        // 8000 is the magnitude of every sample in the fake wave.
        assertEquals(8000, (int) model().getVolumeLevel().getValue());

        tap(view(screen, IdRes.recordCheckBox));
        assertFalse(model().isRecordingActive());
        assertEquals(View.VISIBLE, view(screen, IdRes.playerLayout).getVisibility());
        byte[] wav = Files.readAllBytes(RecordingFiles.INSTANCE.recordingFile(app).toPath());
        // A WAV file opens with the ASCII bytes RIFF, and more than 44 bytes means data follows
        // the standard 44-byte header.
        assertArrayEquals("RIFF".getBytes(), Arrays.copyOf(wav, 4));
        assertTrue(wav.length > 44);
    }

    @Test
    public void recordingStopsByItselfAtSixtySeconds() {
        grantRecording();
        openScreen();
        tap(view(screen, IdRes.recordCheckBox));
        // Sixty seconds of looper time stop the recording without a second tap: the box unchecks
        // and the player appears.
        idle(60000);
        assertFalse(((CheckBox) view(screen, IdRes.recordCheckBox)).isChecked());
        assertFalse(model().isRecordingActive());
        assertEquals(View.VISIBLE, view(screen, IdRes.playerLayout).getVisibility());
    }

    @Test
    public void refusedPermissionUnchecksAndRecordsNothing() {
        openScreen();
        // Without grantRecording the tap asks for RECORD_AUDIO, and the box stays unchecked with
        // no file written.
        tap(view(screen, IdRes.recordCheckBox));
        assertFalse(((CheckBox) view(screen, IdRes.recordCheckBox)).isChecked());
        assertFalse(RecordingFiles.INSTANCE.recordingFile(app).exists());
        assertEquals(android.Manifest.permission.RECORD_AUDIO,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void playsTheRecordingFromTheStart() {
        grantRecording();
        openScreen();
        record(2);
        String path = RecordingFiles.INSTANCE.recordingFile(app).getPath();
        // The shadows know nothing of the recorded file, so both are told 4000 ms at its path,
        // which the screen shows as "00:04".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");

        tap(view(screen, IdRes.playCheckBox));
        assertTrue(model().getPlayer().isPlaying());
        assertEquals("00:04", text(screen, IdRes.durationLabel));
        idle(1000);
        // The seek bar counts whole seconds: 1000 ms of playing gives progress 1 and "00:01".
        assertEquals(1, ((SeekBar) view(screen, IdRes.seekBar)).getProgress());
        assertEquals("00:01", text(screen, IdRes.seekLabel));

        // Played to the end, then again: the bar moves one step a second.
        view(screen, IdRes.playCheckBox).setPressed(false);
        // 4000 ms from the one-second mark reaches five seconds, past the 4000 ms end, so playback
        // completes before the next tap.
        idle(4000);
        tap(view(screen, IdRes.playCheckBox));
        idle(1000);
        // Progress is 1 again, so the replay starts from the beginning.
        assertEquals(1, ((SeekBar) view(screen, IdRes.seekBar)).getProgress());

        tap(view(screen, IdRes.playCheckBox));
        assertNull(model().getPlayer());
    }

    @Test
    public void savedRecordingBecomesTheMainScreensSelectedSound() throws Exception {
        grantRecording();
        startMain();
        tap(view(main.get(), IdRes.recordButton));
        // started() picks up the activity the record button launched, and pausing and stopping
        // main puts it in the background.
        screen = started(main.get());
        main.pause().stop();
        record(2);
        tap(view(screen, IdRes.saveButton));

        // The first saved sound is "My Sound 1", stored as a WAV file in the cache folder, and the
        // row's path and URI both point at it.
        File saved = new File(app.getCacheDir(), "My Sound 1.wav");
        assertTrue(saved.exists());
        Recording row = dao().getAll().get(0);
        assertEquals(saved.getAbsolutePath(), row.getPath());
        assertEquals(saved.getAbsolutePath(), android.net.Uri.parse(row.getUri()).getPath());
        // A progress dialog shown during the save must be closed by the time the screen finishes.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        assertTrue(screen.isFinishing());

        main.restart().start().resume();
        idle(0);
        assertEquals("My Sound 1", text(main.get(), IdRes.soundName));
    }

    @Test
    public void discardReturnsToIdle() {
        grantRecording();
        openScreen();
        record(1);
        tap(view(screen, IdRes.discardButton));
        assertEquals(View.GONE, view(screen, IdRes.controlsGroup).getVisibility());
        assertEquals(View.GONE, view(screen, IdRes.playerLayout).getVisibility());
        assertEquals(View.VISIBLE, view(screen, IdRes.recordCheckBox).getVisibility());
        assertEquals("Tap to record", text(screen, IdRes.messageLabel));
    }
}
