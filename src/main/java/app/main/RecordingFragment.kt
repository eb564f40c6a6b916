/*
 * A fragment that records a microphone clip of up to about sixty seconds, plays it back, and then
 * either saves it into the cache directory with a database row or deletes it. Recorder, player,
 * progress counters and the recording and playback flags live in an activity-scoped
 * RecordingViewModel, so they outlive this fragment's views, which are rebound on every view
 * creation. One main-thread handler drives two once-per-second runnables: timerTick for the record
 * ring and playbackTick for the seek bar. A user press on the record box checks permissions, then
 * starts timerTick and the recording layout; stopping, or reaching the time limit, leads through
 * stopRecording to the playback layout, where save or discard resets everything. onViewCreated has
 * to run bindViews first, because every other step reads model.
 */
package app.main

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.app.ProgressDialog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.applovin.sdk.AppLovinSdkUtils
import com.selmedex.bruhbutton.ColorRes
import com.selmedex.bruhbutton.DrawableRes
import com.selmedex.bruhbutton.IdRes
import com.selmedex.bruhbutton.LayoutRes
import com.selmedex.bruhbutton.RecordingActivity
import com.selmedex.bruhbutton.StringRes
import com.selmedex.bruhbutton.db.AppDatabase
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.imn.iivisu.RecorderVisualizer
import com.mikhaellopez.circularprogressbar.CircularProgressBar

import entity.Recording
import recorder.AudioRecorder
import util.PermissionHelper
import util.RecordingFiles
import util.TimeFormat
import viewmodel.RecordingViewModel

import java.io.File
import java.io.IOException

class RecordingFragment : Fragment() {
    companion object {
        /**
         * The same request code is passed to both the record and the storage permission checks.
         */
        private const val RECORD_PERMISSION_CODE = 1
    }

    private var recordCheckBox: CheckBox? = null
    private var playCheckBox: CheckBox? = null
    private var wantsRecording = false
    private var progressDialog: ProgressDialog? = null
    private var progressRing: CircularProgressBar? = null
    private var titleLabel: TextView? = null
    private var remainingLabel: TextView? = null
    private var seekLabel: TextView? = null
    private var durationLabel: TextView? = null
    private var messageLabel: TextView? = null
    private var recordIcon: ImageView? = null
    private var playIcon: ImageView? = null
    private var playerLayout: ConstraintLayout? = null
    private var saveButton: ImageView? = null
    private var discardButton: ImageView? = null
    private var controlsGroup: Group? = null
    private var visualizer: RecorderVisualizer? = null
    private var seekBar: SeekBar? = null
    /**
     * Assigned in bindViews; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var model: RecordingViewModel
    private var interstitialAd: InterstitialAd? = null

    /**
     * Bound to the main looper so both runnables may touch views directly.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val timerTick = object : Runnable {
        override fun run() {
            // recordProgress counts elapsed seconds from 0: the tick at 1 s sets 1 and the tick at
            // 59 s sets 59. The tick at 60 s finds 59 and ends the recording, so a clip runs for
            // about sixty seconds.
            if (model.recordProgress < 59) {
                model.recordProgress++
                progressRing?.progress = model.recordProgress.toFloat()
                handler.postDelayed(this, 1000)
                // The label shows the recorder's own elapsed time, not the tick count; this needs
                // model.recorder to be set.
                remainingLabel?.text = TimeFormat.formatMillis(model.recorder!!.elapsedMillis)
            } else {
                remainingLabel?.text = "00:00"
                // This uncheck happens in code, so isPressed is false and onRecordCheckedChanged
                // ignores it.
                recordCheckBox?.isChecked = false
                model.recorder!!.stop()
                stopRecording()
            }
        }
    }

    /**
     * Reschedules itself every second whether or not anything is playing; only releasePlayer(),
     * which startPlayback() calls first, and onDestroy() remove it. The seek bar only advances
     * while the player reports isPlaying.
     */
    private val playbackTick = object : Runnable {
        override fun run() {
            if (model.player != null && model.player!!.isPlaying) {
                // One step per second of actual playback, matching the seek bar max, which
                // startPlayback sets in whole seconds.
                model.playProgress++
                seekBar?.progress = model.playProgress
            }
            handler.postDelayed(this, 1000)
        }
    }

    private fun hideProgress() {
        progressDialog?.dismiss()
    }

    /**
     * Both checkbox handlers act only when the button is pressed, so the many places that set
     * isChecked in code do not trigger them again.
     */
    private fun bindListeners() {
        saveButton?.setOnClickListener(View.OnClickListener { view: View -> this.onSaveClick(view) })
        discardButton?.setOnClickListener(View.OnClickListener { view: View ->
            this.onDiscardClick(
                view
            )
        })
        playCheckBox?.setOnCheckedChangeListener { button: CompoundButton?, isChecked: Boolean ->
            this.onPlayCheckedChanged(
                button, isChecked
            )
        }
        recordCheckBox?.setOnCheckedChangeListener { button: CompoundButton?, isChecked: Boolean ->
            this.onRecordCheckedChanged(
                button, isChecked
            )
        }
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Values of 60 and above leave the label as it was. For example, 59 shows "00:59",
                // but 75 does not update the text.
                if (progress < 60) {
                    seekLabel?.text = formatTime(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    /**
     * Stops and resets everything, then moves the recording into the cache directory as "My Sound
     * <soundCount>.wav" and stores a Recording row. Whether a row is inserted depends on the
     * renamed file existing afterwards, not on renameTo's return value.
     */
    private fun onSaveClick(view: View) {
        // This needs a recorder in the view model; the !! throws if initRecorder has not built
        // one.
        model.recorder!!.stop()
        stopRecording()
        model.isPlaybackActive = false
        updateControls()
        resetUi()
        recordCheckBox?.isChecked = false

        val sound = RecordingFiles.recordingFile(this.requireContext())
        if (sound.exists()) {
            // soundCount is kept by the observer in onViewCreated as the row count plus one, so
            // with 3 stored rows the file becomes "My Sound 4.wav".
            val namedFile = File(requireContext().cacheDir, "My Sound " + model.soundCount + ".wav")
            sound.renameTo(namedFile)

            if (namedFile.exists()) {
                val item = Recording().apply {
                    path = namedFile.absolutePath
                    uri = Uri.fromFile(namedFile).toString()
                }
                AppDatabase.getInstance(context).soundDao.insert(item)
                try {
                    // With no ad loaded, the block is posted to the handler, so it runs after
                    // showProgress on the next line has shown the dialog, and hideProgress then
                    // dismisses it. With an ad loaded, it runs when the ad is dismissed or fails
                    // to show.
                    showAdThen {
                        hideProgress()
                        (requireActivity() as RecordingActivity).selectLastTab()
                    }
                    showProgress(StringRes.savingMessage)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The controls are hidden after save whether or not a file existed.
        controlsGroup?.visibility = View.GONE
    }

    /**
     * Same stop and reset sequence as onSaveClick; the file is deleted instead of stored.
     */
    private fun onDiscardClick(view: View) {
        model.recorder!!.stop()
        stopRecording()
        model.isPlaybackActive = false
        updateControls()
        resetUi()
        recordCheckBox?.isChecked = false
        // delete returns false when no file exists; the result is ignored.
        RecordingFiles.recordingFile(this.requireContext()).delete()
        controlsGroup?.visibility = View.GONE
    }

    private fun onPlayCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if (button?.isPressed == true) {
            if (isChecked) {
                playIcon?.setImageResource(DrawableRes.stopIcon)
                // The second counter is reset before the player is built, so playbackTick counts
                // from zero.
                model.playProgress = 0
                startPlayback(true)
            } else {
                playIcon?.setImageResource(DrawableRes.playIcon)
                // releasePlayer also removes playbackTick, so the seek bar stops advancing.
                releasePlayer()
            }
        }
    }

    private fun onRecordCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if (button?.isPressed == true) {
            this.wantsRecording = isChecked
            // If either check fails, the box is unchecked and nothing is prepared or started, so
            // recording only begins on a later press that passes both checks.
            if (!PermissionHelper.checkRecordPermission(requireActivity(), RECORD_PERMISSION_CODE) || !PermissionHelper.checkStoragePermission(
                    requireActivity(),
                    RECORD_PERMISSION_CODE
                )
            ) {
                recordCheckBox?.isChecked = false
                return
            }
            // prepare runs both when checking and when unchecking the box.
            model.recorder?.prepare()

            if (isChecked) {
                model.recordProgress = 0
                // Removing any pending tick before posting keeps a single timerTick chain;
                // otherwise repeated presses would advance the ring more than once per second.
                handler.removeCallbacks(this.timerTick)
                handler.postDelayed(this.timerTick, 1000)
                this.showRecordingUi()
            } else {
                this.stopRecording()
            }
        }
    }

    private fun bindViews(root: View) {
        seekBar = root.findViewById(IdRes.seekBar)
        recordCheckBox = root.findViewById(IdRes.recordCheckBox)
        playCheckBox = root.findViewById(IdRes.playCheckBox)
        progressRing = root.findViewById(IdRes.progressRing)
        remainingLabel = root.findViewById(IdRes.remainingLabel)
        messageLabel = root.findViewById(IdRes.messageLabel)
        recordIcon = root.findViewById(IdRes.recordIcon)
        playIcon = root.findViewById(IdRes.playIcon)
        playerLayout = root.findViewById(IdRes.playerLayout)
        saveButton = root.findViewById(IdRes.saveButton)
        discardButton = root.findViewById(IdRes.discardButton)
        visualizer = root.findViewById(IdRes.visualizer)
        durationLabel = root.findViewById(IdRes.durationLabel)
        seekLabel = root.findViewById(IdRes.seekLabel)
        controlsGroup = root.findViewById(IdRes.controlsGroup)

        // Keyed to the activity, so the same view model instance is returned across view
        // recreations of this fragment.
        val provider = ViewModelProvider(requireActivity())
        model = provider.get(RecordingViewModel::class.java)
    }

    private fun initRecorder() {
        // When no recording is running a new recorder is built; otherwise the record timer and
        // recording UI are resumed.
        if (!model.isRecordingActive) {
            resetUi()
            // The recorder is built from the application context.
            model.recorder =
                AudioRecorder.factory.create(requireActivity().applicationContext)
                    .configure().apply {
                        setOnStarted {
                        }
                        setVisualizerClearAction {
                            visualizer?.g()
                        }
                        setVolumeListener {
                            // The volume listener may be called off the main thread; LiveData's
                            // value setter must run on the main thread, hence the post.
                            AppLovinSdkUtils.runOnUiThread {
                                model.volumeLevel.value = it
                            }
                        }
                    }
        } else {
            // recordProgress survives in the view model, so the ring resumes from the stored
            // second count rather than from zero.
            handler.postDelayed(this.timerTick, 1000)
            this.showRecordingUi()
        }

        if (model.isPlaybackActive) {
            // resetUi ends in updateControls, which already calls showPlaybackUi while
            // isPlaybackActive is true; the explicit call repeats that.
            resetUi()
            showPlaybackUi()
        }
    }

    /**
     * A loaded ad is stored in interstitialAd and loaded again after each dismissal in showAdThen.
     * A failed load leaves the field as it was, and showAdThen falls back to running its block
     * directly.
     */
    private fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(
            requireActivity(),
            getString(StringRes.interstitialAdUnitId),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // Ad failed to load
                }
            })
    }

    private fun updateVisualizer(volume: Int) {
        // This pairs the current volume with the recorder's max amplitude and needs a recorder to
        // be present.
        visualizer?.f(volume, model.recorder!!.maxAmplitude)
    }

    private fun resetUi() {
        // Both counters are zeroed first, so the ring and labels below show an idle state;
        // updateControls then picks the layout from isPlaybackActive.
        model.recordProgress = 0
        model.playProgress = 0
        progressRing?.progress = model.recordProgress.toFloat()
        seekLabel?.text = "00:00"
        durationLabel?.text = "00:00"
        messageLabel?.visibility = View.VISIBLE
        playCheckBox?.visibility = View.VISIBLE
        recordIcon?.visibility = View.VISIBLE
        recordIcon?.setImageResource(DrawableRes.recordIcon)
        controlsGroup?.visibility = View.GONE
        visualizer?.visibility = View.GONE
        remainingLabel?.visibility = View.GONE
        updateControls()
    }

    /**
     * Exactly one path runs block: the dismiss callback (which also starts loading the next ad),
     * the show-failure callback, or a posted call when no ad is loaded.
     */
    private fun showAdThen(block: () -> Unit) {
        interstitialAd?.apply {
            fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() { loadInterstitialAd(); block() }
                override fun onAdFailedToShowFullScreenContent(p0: AdError) { block() }
            }
            show(requireActivity())
        } ?: handler.post { block() }
    }

    private fun showPlaybackUi() {
        model.isPlaybackActive = true
        recordCheckBox?.visibility = View.GONE
        titleLabel?.visibility = View.INVISIBLE
        playCheckBox?.visibility = View.VISIBLE
        playerLayout?.visibility = View.VISIBLE
        playIcon?.visibility = View.VISIBLE
        recordIcon?.visibility = View.GONE
        progressRing?.visibility = View.INVISIBLE
        controlsGroup?.visibility = View.VISIBLE
    }

    private fun showProgress(messageId: Int) {
        // Any earlier dialog is dismissed first so only one is showing; because it is not
        // cancelable, only hideProgress removes it.
        hideProgress()
        progressDialog = ProgressDialog(requireActivity()).apply {
            setMessage(getString(messageId))
            isIndeterminate = true
            setCancelable(false)
            show()
        }
    }

    private fun startPlayback(start: Boolean) {
        // A player left by a playback that ran to its end is released with its tick.
        releasePlayer()
        model.player = MediaPlayer()
        try {
            model.player?.setDataSource(RecordingFiles.recordingFile(requireContext()).path)
            model.player?.prepare()

            // A 42,500 ms file gives 42, shown as "00:42" and used as the seek bar max.
            val durationSeconds = getDurationSeconds(
                RecordingFiles.recordingFile(requireContext()).path
            )
            durationLabel?.text = formatTime(durationSeconds)
            seekBar?.max = durationSeconds
            seekBar?.progress = 0

            // With start false, the player is only prepared and the duration label filled; no tick
            // or completion listener is set up.
            if (start) {
                model.player?.start()
                handler.postDelayed(playbackTick, 1000)
                // The completion listener is registered only on a started player; it resets the
                // play box and icon.
                model.player?.setOnCompletionListener { mediaPlayer: MediaPlayer ->
                    this.onPlaybackComplete(
                        mediaPlayer
                    )
                }
            }
        } catch (e: IOException) {
            Log.e("StartRecording", "prepare() failed:$e")
        }
    }

    private fun onPlaybackComplete(mediaPlayer: MediaPlayer) {
        // This is an uncheck in code, so onPlayCheckedChanged ignores it; the finished player
        // stays in the view model until the next releasePlayer.
        playCheckBox?.isChecked = false
        playIcon?.setImageResource(DrawableRes.playIcon)
    }

    private fun showRecordingUi() {
        // The flag is set before updateControls so that, with isPlaybackActive false, the idle
        // layout is used and any player is released.
        model.isRecordingActive = true
        progressRing?.progressBarColor = (
            ContextCompat.getColor(requireContext(), ColorRes.colorId)
        )
        messageLabel?.setText(StringRes.recordingMessage)
        messageLabel?.visibility = View.GONE
        recordIcon?.setImageResource(DrawableRes.stopIcon)
        visualizer?.visibility = View.VISIBLE
        controlsGroup?.visibility = View.VISIBLE
        remainingLabel?.visibility = View.VISIBLE
        progressRing?.progress = model.recordProgress.toFloat()
        model.isPlaybackActive = false
        updateControls()
    }

    private fun releasePlayer() {
        handler.removeCallbacks(playbackTick)
        model.player?.release()
        model.player = null
    }

    private fun stopRecording() {
        // Setting volume to 0 pushes a zero through the observer in onViewCreated to the
        // visualizer.
        model.volumeLevel.value = 0
        model.isRecordingActive = false
        recordCheckBox?.isChecked = false
        handler.removeCallbacks(timerTick)
        messageLabel?.visibility = View.VISIBLE
        model.recordProgress = 0
        model.playProgress = 0
        progressRing?.progress = model.recordProgress.toFloat()
        recordIcon?.setImageResource(DrawableRes.recordIcon)
        try {
            progressRing?.progressBarColor = (
                ContextCompat.getColor(requireContext(), ColorRes.colorId)
            )
        } catch (e: Exception) {
            Log.e(
                "TESTTTTTT",
                "Exception:$e"
            )
        }
        messageLabel?.setText(StringRes.idleMessage)
        if (RecordingFiles.recordingFile(requireContext()).exists()) {
            controlsGroup?.visibility = View.VISIBLE
        }
        visualizer?.visibility = View.GONE
        remainingLabel?.visibility = View.GONE
        // Every stop path ends in the playback layout, which also sets isPlaybackActive to true.
        showPlaybackUi()
    }

    /**
     * A missing file gives 0. Otherwise the millisecond duration is cut down to whole seconds, so
     * 59,999 ms gives 59. The !! throws if no duration metadata is found.
     */
    private fun getDurationSeconds(path: String): Int {
        val file = File(path)
        if (!file.exists()) {
            return 0
        }

        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(path)

        val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        mmr.release()
        return duration!!.toInt() / 1000
    }

    private fun formatTime(seconds: Int): String {
        // Hours are dropped: 3,725 s leaves 125 after % 3600, which gives minute 2 and second 5,
        // shown as "02:05".
        val minutes = seconds % 3600 / 60
        val remainingSeconds = seconds % 60
        return String.format("%02d:%02d", minutes, remainingSeconds)
    }

    private fun updateControls() {
        // The idle branch restores the record layout and releases any player; otherwise the
        // playback layout is shown.
        if (!model.isPlaybackActive) {
            controlsGroup?.visibility = View.GONE
            playIcon?.setImageResource(DrawableRes.playIcon)
            model.isPlaybackActive = false
            releasePlayer()
            recordCheckBox?.visibility = View.VISIBLE
            titleLabel?.visibility = View.VISIBLE
            playCheckBox?.visibility = View.GONE
            playerLayout?.visibility = View.GONE
            playIcon?.visibility = View.GONE
            recordIcon?.visibility = View.VISIBLE
            progressRing?.visibility = View.VISIBLE
        } else {
            showPlaybackUi()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutRes.recordingFragment, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both runnables repost themselves, so they are removed here to keep the handler from
        // calling this fragment after it is destroyed.
        handler.removeCallbacks(playbackTick)
        handler.removeCallbacks(timerTick)
    }

    /**
     * The player is released on every stop. The recorder is released only while no recording is
     * running.
     */
    override fun onStop() {
        releasePlayer()
        if (!model.isRecordingActive) {
            model.recorder?.release()
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppDatabase.getInstance(requireContext())
            .soundDao
            .getAllSounds()
            .observe(viewLifecycleOwner) {
                // LiveData delivers only once the view lifecycle is at least started, so this
                // callback runs after bindViews below has assigned model.
                model.soundCount = it.size + 1
            }

        bindViews(view)
        bindListeners()
        initRecorder()

        loadInterstitialAd()

        // Each volume value, including the zero set by stopRecording, is passed on to the
        // visualizer.
        model.volumeLevel.observe(viewLifecycleOwner) { volume ->
            updateVisualizer(volume)
        }
    }
}
