/*
 * Captures the microphone at 44.1 kHz into RecordingFiles.recordingFile. configure() must run
 * first, since it sets bufferSize, the size of the AudioRecord and of the buffers writeWav uses.
 * start() opens the AudioRecord and hands it to a worker thread. The worker writes 44 blank header
 * bytes, then the samples, and finally seeks back to write the real header. stop() clears the
 * volatile flag, joins the worker so that header is written, then releases the AudioRecord.
 * maxAmplitude and the volume listener are fed from the worker.
 */
package recorder

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.SystemClock
import util.RecordingFiles
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.concurrent.thread
import kotlin.math.abs

/**
 * Records the microphone as 16-bit mono PCM, on a thread of its own, into the temporary recording
 * file as a WAV file. prepare() starts a recording when idle and stops it when recording.
 */
class AudioRecorder private constructor(private val context: Context) {
    class Factory {
        fun create(context: Context) = AudioRecorder(context)
    }

    companion object {
        val factory = Factory()
        private const val SAMPLE_RATE = 44100
        private const val HEADER_SIZE = 44
    }

    private var bufferSize = 0
    private var onStarted: () -> Unit = {}
    private var clearVisualizer: () -> Unit = {}
    private var volumeListener: (Int) -> Unit = {}
    private var audioRecord: AudioRecord? = null
    private var worker: Thread? = null
    @Volatile
    private var recording = false
    private var startedAt = 0L

    /** The loudest peak of the current recording, the scale of its volumes. */
    @Volatile
    var maxAmplitude = 0
        private set

    val elapsedMillis: Long
        get() = if (recording) SystemClock.elapsedRealtime() - startedAt else 0

    fun configure(): AudioRecorder {
        bufferSize = AudioRecord.getMinBufferSize(
            SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT
        )
        return this
    }

    fun setOnStarted(action: () -> Unit) {
        onStarted = action
    }

    fun setVisualizerClearAction(action: () -> Unit) {
        clearVisualizer = action
    }

    /** Gets each buffer's peak, on the recording thread. */
    fun setVolumeListener(listener: (Int) -> Unit) {
        volumeListener = listener
    }

    fun prepare() {
        if (recording) stop() else start()
    }

    // The screen checks the permission before it calls prepare().
    @SuppressLint("MissingPermission")
    private fun start() {
        val record = AudioRecord(
            MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize
        )
        record.startRecording()
        audioRecord = record
        // Reset for each recording, so each one's volumes are scaled by its own peak.
        maxAmplitude = 0
        recording = true
        startedAt = SystemClock.elapsedRealtime()
        clearVisualizer()
        onStarted()
        val file = RecordingFiles.recordingFile(context)
        worker = thread { writeWav(record, file) }
    }

    private fun writeWav(record: AudioRecord, file: File) {
        RandomAccessFile(file, "rw").use { out ->
            out.setLength(0)
            // Placeholder for the header, whose sizes are known only when the loop ends.
            out.write(ByteArray(HEADER_SIZE))
            // 16-bit samples take two bytes each, so half of bufferSize in shorts fills the byte
            // buffer exactly.
            val samples = ShortArray(bufferSize / 2)
            val bytes = ByteBuffer.allocate(bufferSize).order(ByteOrder.LITTLE_ENDIAN)
            while (recording) {
                val read = record.read(samples, 0, samples.size)
                // A negative read is an AudioRecord error code, and it ends the recording's data.
                if (read < 0) break
                bytes.clear()
                var peak = 0
                for (i in 0 until read) {
                    bytes.putShort(samples[i])
                    peak = maxOf(peak, abs(samples[i].toInt()))
                }
                out.write(bytes.array(), 0, read * 2)
                maxAmplitude = maxOf(maxAmplitude, peak)
                volumeListener(peak)
            }
            out.seek(0)
            // The data size is the file length less the header; one second of mono 16-bit audio at
            // 44100 Hz gives 88,200 bytes, and a RIFF size of 88,236.
            out.write(wavHeader((out.length() - HEADER_SIZE).toInt()))
        }
    }

    /**
     * Standard 44-byte PCM WAV header. The RIFF size is 36 plus the data, which is the file length
     * less 8. Format 1 is PCM with one channel, a byte rate of 44100 times 2 and a block align of
     * 2 for 16-bit mono.
     */
    private fun wavHeader(dataSize: Int): ByteArray =
        ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + dataSize).put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(dataSize)
            .array()

    /** Ends the recording and closes the file; does nothing when not recording. */
    fun stop() {
        if (!recording) return
        recording = false
        // Joined before the AudioRecord is stopped and released, so the worker's last read and its
        // header write finish first.
        worker?.join()
        audioRecord?.stop()
        audioRecord?.release()
        audioRecord = null
    }

    fun release() = stop()
}
