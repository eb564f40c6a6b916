package viewmodel

import android.media.MediaPlayer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import recorder.AudioRecorder

/** The recording screen's state, which outlives the fragment's view. */
class RecordingViewModel : ViewModel() {
    var recorder: AudioRecorder? = null
    var player: MediaPlayer? = null
    var isPlaybackActive = false
    var isRecordingActive = false
    var recordProgress = 0
    var playProgress = 0
    /** The number of the next saved sound: the saved rows plus one. */
    var soundCount = 0
    val volumeLevel = MutableLiveData<Int>()

    override fun onCleared() {
        recorder?.release()
    }
}
