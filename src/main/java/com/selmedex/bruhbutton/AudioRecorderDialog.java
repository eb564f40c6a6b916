/*
 * Shows one dialog in one of three modes picked by the FLOW_TYPE argument: a panel that records
 * microphone audio into the FILE_PATH file for up to 60 seconds, a player for either that one file
 * or every saved Recording from the database, and an empty panel. onViewCreated reads the
 * arguments built by newInstance, fills items and then binds the click and checkbox listeners.
 * Recording and playback each tick once a second through the shared main-thread handler. Results
 * go back to the host as action strings through ActionListener before the dialog dismisses itself,
 * and onDismiss stops the recorder and releases the player.
 */
package com.selmedex.bruhbutton;

import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.selmedex.bruhbutton.db.AppDatabase;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import entity.Recording;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AudioRecorderDialog extends DialogFragment {

    /**
     * Mirrors the record checkbox; onDismiss uses it to decide whether a recorder still has to be
     * stopped, and it is kept across instance state.
     */
    private boolean isRecording = false;
    /**
     * True after pausePlayback, so the next check of the play box resumes the current player
     * instead of preparing a new one; startPlayback and releasePlayer clear it.
     */
    private boolean isPaused = false;
    /**
     * Absolute path that recording writes to, and the only item played in the temporary player
     * mode.
     */
    private String filePath = null;
    private MediaRecorder recorder = null;
    private MediaPlayer player = null;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds counted by playbackTicker while playing; it drives the seek bar and goes back to 0
     * when a file is prepared or playback completes.
     */
    private int playbackSeconds = 0;
    /**
     * Index into items of the file shown in player mode; prev and next keep it between 0 and
     * items.size() - 1.
     */
    private int currentIndex = 0;
    /**
     * TEMP_ENABLE argument: when true the player shows only the file at filePath, with a save
     * button and no delete button.
     */
    private boolean tempEnabled;
    private ActionListener listener;

    /**
     * Playlist for player mode: either one Recording for filePath or all rows from the sound DAO.
     */
    private final ArrayList<Recording> items = new ArrayList<>();

    /**
     * Seconds recorded so far, from 0 to 60, shown on the progress bar and the countdown text.
     */
    private int recordSeconds = 0;
    CheckBox recordCheckBox;

    TextView countdownText;

    CircularProgressBar progressBar;

    TextView statusText;

    ConstraintLayout recordingLayout;

    ConstraintLayout playerLayout;

    ConstraintLayout emptyLayout;

    ImageView playIcon;

    CheckBox playCheckBox;

    Button saveButton;

    Button deleteButton;

    Button keepButton;

    ImageView adsButton;

    ImageView stopButton;

    TextView closeButton;

    ImageView nextButton;

    ImageView prevButton;

    TextView durationText;

    TextView positionText;

    TextView titleText;

    SeekBar seekBar;

    Group navGroup;

    /**
     * Callback to the host; action is one of the strings used here ("ADS", "RECORDING", "PLAYER"),
     * and allowResume is passed on exactly as given.
     */
    public interface ActionListener {
        void onAction(String action, boolean allowResume);
    }

    /**
     * Packs the four options into the fragment arguments, which the framework keeps when it
     * recreates the fragment; onViewCreated reads them back, so the keys must match exactly,
     * FILE_INDESX included.
     */
    public static AudioRecorderDialog newInstance(String flow, int index, String path, boolean canSave) {
        AudioRecorderDialog dlg = new AudioRecorderDialog();
        Bundle args = new Bundle();
        args.putString("FLOW_TYPE", flow);
        args.putBoolean("TEMP_ENABLE", canSave);
        args.putString("FILE_PATH", path);
        args.putInt("FILE_INDESX", index);
        dlg.setArguments(args);
        return dlg;
    }

    /**
     * Formats seconds as mm:ss and drops whole hours; for example 125 gives 02:05, and 3725 also
     * gives 02:05.
     */
    private String formatTime(int seconds) {
        int minutes = (seconds % 3600) / 60;
        int remSeconds  = seconds % 60;
        return String.format("%02d:%02d", minutes, remSeconds);
    }

    /**
     * Must run after onViewCreated has looked up the views, since every call here dereferences a
     * field set there.
     */
    private void bindListeners() {
        closeButton.setOnClickListener(this::onCloseClick);
        stopButton.setOnClickListener(this::onStopClick);
        adsButton.setOnClickListener(this::onAdsClick);

        // Kept in a field so pausePlayback can detach this exact listener and attach it again.
        playCheckBox.setOnCheckedChangeListener(checkedListener);
        prevButton.setOnClickListener(this::onPrevClick);
        nextButton.setOnClickListener(this::onNextClick);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress < 60) positionText.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        saveButton.setOnClickListener(this::onSaveClick);
        keepButton.setOnClickListener(this::onKeepClick);
        deleteButton.setOnClickListener(this::onDeleteClick);
        recordCheckBox.setOnCheckedChangeListener(this::onRecordToggled);
    }

    private void onCloseClick(View v) {
        dismissAllowingStateLoss();
    }

    private void onStopClick(View v) {
        releasePlayer();
        dismissAllowingStateLoss();
    }

    private void onAdsClick(View v) {
        if (listener != null)
            listener.onAction("ADS", true);
        dismissAllowingStateLoss();
    }

    private void onPrevClick(View v) {
        if (currentIndex > 0) {
            currentIndex--;
            // Unchecking the box pauses the old player through onPlayToggled before preparePlayer
            // releases it and assigns a new one.
            if (player != null) playCheckBox.setChecked(false);
            preparePlayer(false);
        }
    }

    /**
     * Moves only when a next item exists, so currentIndex never passes the end of items; the new
     * file is prepared but not started.
     */
    private void onNextClick(View v) {
        if (currentIndex < items.size() - 1) {
            currentIndex++;
            if (player != null) playCheckBox.setChecked(false);
            preparePlayer(false);
        }
    }

    /**
     * Moves the temporary recording into the cache directory under a millisecond-timestamp .aac
     * name and stores a Recording row that points at it. The row is inserted only if the renamed
     * file exists, so a failed rename adds nothing, and the dialog closes either way.
     */
    private void onSaveClick(View v) {
        File from = new File(filePath);
        if (from.exists()) {
            File savedFile = new File(getContext().getCacheDir(), System.currentTimeMillis() + ".aac");
            from.renameTo(savedFile);
            if (savedFile.exists()) {
                Recording r = new Recording();
                r.setPath(savedFile.getAbsolutePath());
                AppDatabase.getInstance(getContext()).getSoundDao().insert(r);
            }
        }
        dismissAllowingStateLoss();
    }

    /**
     * Stops playback if the play box is checked, then asks the host for "ADS" when there are items
     * or for "RECORDING" when there are none; with no items and no listener the dialog stays open.
     */
    private void onKeepClick(View v) {
        if (playCheckBox.isChecked()) releasePlayer();
        if (items.size() > 0) {
            if (listener != null) listener.onAction("ADS", false);
            dismissAllowingStateLoss();
        } else if (listener != null) {
            listener.onAction("RECORDING", false);
            dismissAllowingStateLoss();
        }
    }

    /**
     * Deletes the Recording now shown through the DAO; items must not be empty, because
     * items.get(currentIndex) throws on an empty list.
     */
    private void onDeleteClick(View v) {
        if (playCheckBox.isChecked()) releasePlayer();
        AppDatabase.getInstance(getContext()).getSoundDao().delete(items.get(currentIndex));
        dismissAllowingStateLoss();
    }

    /**
     * Checking the box starts a new recording. Unchecking stops it and, when a host listener is
     * set, hands over to the player flow and closes. recordTicker also unchecks this box at the
     * 60-second limit, which reaches this same path.
     */
    private void onRecordToggled(CompoundButton buttonView, boolean isChecked) {
        isRecording = isChecked;
        if (isChecked) {
            progressBar.setProgressBarColor(ContextCompat.getColor(requireContext(), ColorRes.progressColor));
            statusText.setText(StringRes.statusRecording);
            startRecording();
        } else {
            progressBar.setProgressBarColor(ContextCompat.getColor(requireContext(), ColorRes.progressColor));
            statusText.setText(StringRes.statusStopped);
            stopRecording();
            if (listener != null) {
                listener.onAction("PLAYER", true);
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Held as one instance so setOnCheckedChangeListener can restore exactly the listener that
     * pausePlayback removed.
     */
    private final CompoundButton.OnCheckedChangeListener checkedListener = this::onPlayToggled;

    /**
     * Checking resumes a paused player, or else prepares and starts the current item; unchecking
     * pauses.
     */
    private void onPlayToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (isPaused)
                startPlayback();
            else
                preparePlayer(true);
        } else {
            pausePlayback();
        }
    }

    private void onPlaybackCompleted(MediaPlayer mp) {
        // This goes through onPlayToggled, so completion ends in pausePlayback. The next start
        // plays from the beginning, so the count starts again.
        playbackSeconds = 0;
        playCheckBox.setChecked(false);
    }

    /**
     * The listener is removed while the box is unchecked so this call does not re-enter
     * onPlayToggled, and the ticker is stopped so the seek bar stays on the paused second.
     */
    private void pausePlayback() {
        if (player != null) {
            player.pause();
            playCheckBox.setOnCheckedChangeListener(null);
            playCheckBox.setChecked(false);
            playCheckBox.setOnCheckedChangeListener(checkedListener);
            playIcon.setImageResource(DrawableRes.pausedIcon);
            handler.removeCallbacks(playbackTicker);
            isPaused = true;
        }
    }

    /**
     * Resumes the prepared player and restarts the one-second ticker; with no player it prepares
     * one instead, and preparePlayer calls back here once the file is ready.
     */
    private void startPlayback() {
        if (player != null) {
            player.start();
            player.setOnCompletionListener(this::onPlaybackCompleted);
            playIcon.setImageResource(DrawableRes.playingIcon);
            // The first tick comes one second after the start, so playbackSeconds counts whole
            // seconds played.
            handler.postDelayed(playbackTicker, 1000);
            isPaused = false;
        } else {
            preparePlayer(true);
        }
    }

    /**
     * Loads the item at currentIndex and resets the title, the position, and the seek range to the
     * file's length in whole seconds. On IOException the error is logged, the player released and
     * the labels are left unchanged.
     */
    private void preparePlayer(boolean autoStart) {
        if (player != null) player.release();
        player = new MediaPlayer();
        try {
            player.setDataSource(items.get(currentIndex).getPath());
            player.prepare();
            if (tempEnabled) {
                titleText.setText(StringRes.tempTitle);
            } else {
                titleText.setText(items.get(currentIndex).getName());
            }
            positionText.setText("00:00");
            int duration = getDurationSeconds(items.get(currentIndex).getPath());
            durationText.setText(formatTime(duration));
            seekBar.setMax(duration);
            seekBar.setProgress(0);
            playbackSeconds = 0;
            if (autoStart) startPlayback();
        } catch (IOException e) {
            e.printStackTrace();
            releasePlayer();
        }
    }

    /**
     * Reposts itself every second and counts only while the player is actually playing;
     * pausePlayback and releasePlayer remove it.
     */
    private final Runnable playbackTicker = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                playbackSeconds++;
                seekBar.setProgress(playbackSeconds);
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Sets up the microphone recorder to write AMR narrowband audio in a 3GP container to
     * filePath, then starts the count at 0. MediaRecorder requires the encoder to be set after the
     * output format.
     */
    private void startRecording() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(filePath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            recorder.prepare();
        } catch (IOException e) {
            // An unprepared recorder can't start; stopRecording releases it.
            e.printStackTrace();
            return;
        }
        recordSeconds = 0;
        recorder.start();
        // Removing first means a second start cannot leave two tickers running, which would count
        // seconds twice.
        handler.removeCallbacks(recordTicker);
        handler.postDelayed(recordTicker, 1000);
    }

    /**
     * Does nothing when there is no player, so the keep, delete, stop and dismiss paths can all
     * call it in any order.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            handler.removeCallbacks(playbackTicker);
            isPaused = false;
        }
    }

    // Counts recording seconds and ends the recording after 60 seconds
    private final Runnable recordTicker = new Runnable() {
        @Override
        public void run() {
            // Each tick adds one second. The tick after the count reaches 60, about 61 seconds
            // after the start, unchecks the box, and onRecordToggled then stops the recording.
            if (recordSeconds < 60) {
                recordSeconds++;
                progressBar.setProgress(recordSeconds);
                countdownText.setText(recordSeconds + "s");
                handler.postDelayed(this, 1000);
            } else {
                recordCheckBox.setChecked(false);
                if (listener != null) {
                    listener.onAction("PLAYER", true);
                    dismissAllowingStateLoss();
                }
            }
        }
    };

    /**
     * Expects recorder to be non-null; it is called from onRecordToggled and from onDismiss while
     * isRecording is true.
     */
    private void stopRecording() {
        handler.removeCallbacks(recordTicker);
        progressBar.setProgressBarColor(ContextCompat.getColor(requireContext(), ColorRes.progressColor));
        statusText.setText(StringRes.statusStopped);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Nothing was recorded: the output file is not a valid recording.
            e.printStackTrace();
            new File(filePath).delete();
        }
        recorder.release();
        recorder = null;
    }

    /**
     * Reads the duration metadata in milliseconds and truncates it to whole seconds, so 4750 ms
     * gives 4; a missing file or any failure to read or parse gives 0.
     */
    private int getDurationSeconds(String path) {
        File file = new File(path);
        if (!file.exists()) return 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            return Integer.parseInt(duration) / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setListener(ActionListener l) {
        listener = l;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, StyleRes.dialogTheme);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.recorderDialog, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Stops an active recording so the recorder is released, and releases the player. Clearing
        // the listener keeps later callbacks from reaching the host.
        if (isRecording) stopRecording();
        releasePlayer();
        listener = null;
        super.onDismiss(dialog);
    }

    /**
     * Only the recording flag is saved; onViewStateRestored reads it back.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IS_RECORDING", isRecording);
    }

    /**
     * Pauses rather than releases, so isPaused lets a later check of the play box resume from the
     * same position.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (player != null && player.isPlaying()) pausePlayback();
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeButton = view.findViewById(IdRes.closeButton);
        adsButton = view.findViewById(IdRes.adsButton);
        stopButton = view.findViewById(IdRes.stopButton);
        emptyLayout = view.findViewById(IdRes.emptyLayout);
        playerLayout = view.findViewById(IdRes.playerLayout);
        recordingLayout = view.findViewById(IdRes.recordingLayout);
        deleteButton = view.findViewById(IdRes.deleteButton);
        keepButton = view.findViewById(IdRes.keepButton);
        saveButton = view.findViewById(IdRes.saveButton);
        playCheckBox = view.findViewById(IdRes.playCheckBox);
        playIcon = view.findViewById(IdRes.playIcon);
        nextButton = view.findViewById(IdRes.nextButton);
        prevButton = view.findViewById(IdRes.prevButton);
        seekBar = view.findViewById(IdRes.seekBar);
        progressBar = view.findViewById(IdRes.progressBar);
        recordCheckBox = view.findViewById(IdRes.recordCheckBox);
        navGroup = view.findViewById(IdRes.navGroup);
        statusText = view.findViewById(IdRes.statusText);
        titleText = view.findViewById(IdRes.titleText);
        durationText = view.findViewById(IdRes.durationText);
        positionText = view.findViewById(IdRes.positionText);
        countdownText = view.findViewById(IdRes.countdownText);

        // The FILE_PATH argument must be present, since new File(null) throws a
        // NullPointerException.
        filePath = new File(getArguments().getString("FILE_PATH")).getAbsolutePath();
        currentIndex = getArguments().getInt("FILE_INDESX");

        String flow = getArguments().getString("FLOW_TYPE");
        tempEnabled = getArguments().getBoolean("TEMP_ENABLE");
        // Any FLOW_TYPE other than RECORDING or PLAYER, null included, shows the empty layout.
        if ("RECORDING".equals(flow)) {
            recordingLayout.setVisibility(View.VISIBLE);
            playerLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        } else if ("PLAYER".equals(flow)) {
            recordingLayout.setVisibility(View.GONE);
            playerLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // In temporary mode the file is only measured here; the player is created on the first
            // play.
            if (tempEnabled) {
                titleText.setText(StringRes.tempTitle);
                positionText.setText("00:00");
                int duration = getDurationSeconds(filePath);
                durationText.setText(formatTime(duration));
                seekBar.setMax(duration);
                Recording r = new Recording();
                r.setPath(filePath);
                items.add(r);
                deleteButton.setVisibility(View.GONE);
            } else {
                // Loads every saved recording; currentIndex must fall inside the returned list,
                // because the title is read from it right away.
                items.addAll(AppDatabase.getInstance(getContext()).getSoundDao().getAll());
                titleText.setText(items.get(currentIndex).getName());
                positionText.setText("00:00");
                int duration = getDurationSeconds(items.get(currentIndex).getPath());
                durationText.setText(formatTime(duration));
                seekBar.setMax(duration);
                saveButton.setVisibility(View.GONE);
                // Prev and next are hidden when there is only one recording.
                if (items.size() == 1) {
                    navGroup.setVisibility(View.GONE);
                } else {
                    navGroup.setVisibility(View.VISIBLE);
                }
            }
        } else {
            recordingLayout.setVisibility(View.GONE);
            playerLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        // Bound last, after every view field is assigned and items is filled.
        bindListeners();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restores the flag saved in onSaveInstanceState and keeps the current value if the key is
        // absent.
        if (savedInstanceState != null)
            isRecording = savedInstanceState.getBoolean("IS_RECORDING", isRecording);
    }
}
