/*
 * Exercises AudioRecorderDialog under Robolectric. show() builds the dialog from a flow name, row
 * index, file path and save flag, then the tests click its views and check the media shadows, the
 * rows from dao() and the action strings the dialog hands to its listener. Each show replaces the
 * dialog field, so field() reads the newest dialog's private state, while actions keeps growing
 * for the whole test.
 */
package com.selmedex.bruhbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.TextView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import entity.Recording;

public class RecorderDialogTest extends AppTest {
    /**
     * Never cleared between shows, so one test can check the actions of several dialogs in order,
     * as the keep test does with three entries.
     */
    private final List<String> actions = new ArrayList<>();
    private AudioRecorderDialog dialog;

    /** Shows the dialog as MainFragment's child; the test listens in MainFragment's place. */
    private View show(String flow, int index, String path, boolean canSave) {
        dialog = AudioRecorderDialog.newInstance(flow, index, path, canSave);
        dialog.show(startMain().getChildFragmentManager(), "recorder");
        idle(0);
        // The allowResume argument is ignored; only the action string is kept.
        dialog.setListener((action, allowResume) -> actions.add(action));
        return dialog.requireView();
    }

    /** A small sound file, four seconds long to the media shadows. */
    private String sound(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), new byte[64]);
        // A 4000 ms length with no preparation delay lets prepare finish at once, and the
        // retriever entry under the same path gives 4000 to code reading metadata, shown as
        // "00:04".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        return file.getPath();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void recordingFlowRecordsCountsAndHandsOverToThePlayer() throws Exception {
        String path = new File(app.getCacheDir(), "temp.3gp").getPath();
        View root = show("RECORDING", 0, path, true);
        tap(root.findViewById(IdRes.recordCheckBox));
        MediaRecorder recorder = field(dialog, "recorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        assertEquals(path, shadowOf(recorder).getOutputPath());
        // The extra 100 ms past three seconds lets work due exactly at 3000 ms run before the text
        // and ring are read, both showing 3.
        idle(3100);
        assertEquals("3s", text(root, IdRes.countdownText));
        assertEquals(3f, ((CircularProgressBar) root.findViewById(IdRes.progressBar)).getProgress(), 0f);

        root.findViewById(IdRes.recordCheckBox).performClick();
        idle(0);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertEquals(List.of("PLAYER"), actions);
        // Either state is accepted, since the removal may still be pending when checked.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    @Test
    public void playerOfTheTemporaryFilePlaysPausesAndSaves() throws Exception {
        View root = show("PLAYER", 0, sound("temp.3gp"), true);
        // With the temporary file and canSave true, the title is "New recording", the 4000 ms
        // shadow length reads "00:04" and delete is hidden.
        assertEquals("New recording", text(root, IdRes.titleText));
        assertEquals("00:04", text(root, IdRes.durationText));
        assertEquals(View.GONE, root.findViewById(IdRes.deleteButton).getVisibility());

        root.findViewById(IdRes.playCheckBox).performClick();
        assertTrue(((MediaPlayer) field(dialog, "player")).isPlaying());
        root.findViewById(IdRes.playCheckBox).performClick();
        assertTrue(field(dialog, "isPaused"));

        root.findViewById(IdRes.saveButton).performClick();
        idle(0);
        List<Recording> rows = dao().getAll();
        assertEquals(1, rows.size());
        // The saved copy must be a .aac file named only by digits in the cache folder, and it must
        // exist on disk.
        assertTrue(rows.get(0).getPath().matches(".*/cache/\\d+\\.aac"));
        assertTrue(new File(rows.get(0).getPath()).exists());
    }

    @Test
    public void playerOfSavedRowsMovesThroughThemAndDeletes() throws Exception {
        sound("My Sound 1.wav");
        sound("My Sound 2.wav");
        saveRecording("My Sound 1.wav");
        saveRecording("My Sound 2.wav");
        // With index 1, an empty path and canSave false, the dialog shows the second row, named
        // without its extension, with navigation shown and save hidden.
        View root = show("PLAYER", 1, "", false);
        assertEquals("My Sound 2", text(root, IdRes.titleText));
        assertEquals(View.VISIBLE, root.findViewById(IdRes.navGroup).getVisibility());
        assertEquals(View.GONE, root.findViewById(IdRes.saveButton).getVisibility());

        root.findViewById(IdRes.playCheckBox).performClick();
        MediaPlayer played = field(dialog, "player");
        // Moving to another row ends the running player, which the shadow reports as END.
        root.findViewById(IdRes.prevButton).performClick();
        assertEquals("My Sound 1", text(root, IdRes.titleText));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
        // Delete acts on the row now shown, My Sound 1, so only My Sound 2 is left.
        root.findViewById(IdRes.deleteButton).performClick();
        idle(0);

        assertEquals("My Sound 2", dao().getAll().get(0).getName());
        assertEquals(1, dao().getAll().size());
        View again = show("PLAYER", 0, "", false);
        assertEquals(View.GONE, again.findViewById(IdRes.navGroup).getVisibility());
        // The main screen's previous button lands on the one remaining recording.
        tap(view(main.get(), IdRes.prevButton));
        assertEquals("My Sound 2", text(main.get(), IdRes.soundName));
    }

    @Test
    public void keepReportsAdsWithRowsAndRecordingWithout() throws Exception {
        saveRecording("My Sound 1.wav");
        // A player flow with a saved row reports ADS on keep, the recording flow reports RECORDING
        // on keep, and its ads button reports ADS.
        show("PLAYER", 0, sound("My Sound 1.wav"), false).findViewById(IdRes.keepButton).performClick();
        show("RECORDING", 0, sound("temp.3gp"), true).findViewById(IdRes.keepButton).performClick();
        show("RECORDING", 0, sound("temp.3gp"), true).findViewById(IdRes.adsButton).performClick();
        assertEquals(List.of("ADS", "RECORDING", "ADS"), actions);

        show("PLAYER", 0, sound("My Sound 1.wav"), false);
        // With no listener, keep must still dismiss the dialog without failing.
        dialog.setListener(null);
        dialog.requireView().findViewById(IdRes.keepButton).performClick();
        idle(0);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void stopAndCloseCloseTheDialogAndOtherFlowsShowTheEmptyLayout() throws Exception {
        show("PLAYER", 0, sound("temp.3gp"), true).findViewById(IdRes.stopButton).performClick();
        idle(0);
        assertTrue(!dialog.isAdded());
        View root = show("PLAYER", 0, sound("temp.3gp"), true);
        root.findViewById(IdRes.playCheckBox).performClick();
        MediaPlayer played = field(dialog, "player");
        root.findViewById(IdRes.closeButton).performClick();
        idle(0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
        // A flow named OTHER shows the empty layout in place of the player.
        root = show("OTHER", 0, "", true);
        assertEquals(View.VISIBLE, root.findViewById(IdRes.emptyLayout).getVisibility());
        assertEquals(View.GONE, root.findViewById(IdRes.playerLayout).getVisibility());
        root.findViewById(IdRes.closeButton).performClick();
        idle(0);
        assertTrue(!dialog.isAdded());
    }
}
