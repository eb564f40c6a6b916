package util

import android.content.Context
import java.io.File

object RecordingFiles {
    /** The one temporary recording file, in the cache dir; a save moves it away under its own name. */
    fun recordingFile(context: Context) = File(context.cacheDir, "recording.wav")
}
