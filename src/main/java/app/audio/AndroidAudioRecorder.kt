/*
 * Wraps Android's MediaRecorder behind the Recorder interface. start builds a fresh MediaRecorder
 * from a CaptureConfig, choosing the container and encoder from the codec and the API level.
 * setState keeps the active and paused flags in step with RECORD, PAUSE and STOP, and those flags
 * decide whether stop, pause and resume reach the recorder. stopRecorder is the shared teardown
 * for start, cancel, fetchOutputFile and dispose; it releases the recorder, reports STOP and
 * resets peakPower to -160. The config saved by a successful start gives the output path that
 * cancel deletes and fetchOutputFile returns.
 */
package app.audio

import android.app.ActivityManager
import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.util.Log
import audio.capture.AudioCodec
import audio.capture.CaptureConfig
import audio.capture.RecorderState
import audio.listener.RecorderListener
import audio.recorder.Recorder
import cache.Cache
import com.solretra.zfdcegdky.np.NPStringFog
import task.NativeArray
import java.io.File
import java.io.IOException
import kotlin.math.log10

class AndroidAudioRecorder : Recorder {
    private val context: Context
    /**
     * Typed as Any, so setState notifies it only when it is a RecorderListener.
     */
    private val stateListener: Any
    private var recorder: MediaRecorder? = null
    /**
     * Replaced only after prepare and start succeed; readers treat anything that is not a
     * CaptureConfig, such as the Cache(0) set below, as having no path.
     */
    private var currentConfig: Any? = null
    /**
     * Highest dBFS reading since the last stop; -160 is the floor that getAmplitudes also reports
     * while idle.
     */
    private var peakPower: Double

    private var active = false
    private var paused = false

    constructor(context: Context, stateListener: RecorderListener) {
        this.context = context
        this.stateListener = stateListener
        peakPower = -160.0
    }

    constructor(context: Context) {
        // Keeps the application context, not the one passed in.
        this.context = context.applicationContext
        stateListener = NativeArray.DEFAULT
        currentConfig = Cache(0)
        // Smaller value on low-RAM devices
        peakPower = try {
            // Any exception here, including a missing ActivityManager, falls through to the 0.2
            // default below.
            val am = this.context.getSystemService(ActivityManager::class.java)
                ?: throw IllegalStateException("${NPStringFog.decode("")}${ActivityManager::class.java}${NPStringFog.decode("")}")
            if (am.isLowRamDevice) 0.15 else 0.2
        } catch (ignored: Exception) {
            0.2
        }
        active = false
        paused = false
    }

    override val isActive: Boolean get() = active
    override val isPaused: Boolean get() = paused

    override fun start(config: CaptureConfig) {
        // Releases any recorder left from an earlier start before a new one is built; this also
        // reports STOP.
        stopRecorder()
        // API 31 and later use the constructor that takes a context.
        val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(context)
        } else {
            MediaRecorder()
        }
        recorder.setAudioSource(config.audioSource)
        recorder.setAudioEncodingBitRate(config.bitRate)
        recorder.setAudioSamplingRate(config.sampleRate)
        // Clamps the channel count to 1..2, so 0 becomes 1 and 6 becomes 2.
        recorder.setAudioChannels(config.channelCount.coerceAtLeast(1).coerceAtMost(2))

        // Must stay paired with the encoder choice below: before API 29, Opus falls back to MPEG_4
        // here and to AAC there.
        val outputFormat = when (config.codec) {
            AudioCodec.OPUS -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    MediaRecorder.OutputFormat.OGG
                } else {
                    MediaRecorder.OutputFormat.MPEG_4
                }
            }

            AudioCodec.AAC -> MediaRecorder.OutputFormat.MPEG_4
            AudioCodec.AAC_ELD -> MediaRecorder.OutputFormat.MPEG_4
            AudioCodec.HE_AAC -> MediaRecorder.OutputFormat.MPEG_4
            AudioCodec.AMR_NB -> MediaRecorder.OutputFormat.THREE_GPP
            AudioCodec.AMR_WB -> MediaRecorder.OutputFormat.THREE_GPP
            else -> MediaRecorder.OutputFormat.DEFAULT
        }
        recorder.setOutputFormat(outputFormat)

        // Codecs without a case get AAC, while the container above uses DEFAULT for them.
        val encoder = when (config.codec) {
            AudioCodec.AMR_NB -> MediaRecorder.AudioEncoder.AMR_NB
            AudioCodec.AMR_WB -> MediaRecorder.AudioEncoder.AMR_WB
            AudioCodec.AAC -> MediaRecorder.AudioEncoder.AAC
            AudioCodec.HE_AAC -> MediaRecorder.AudioEncoder.HE_AAC
            AudioCodec.AAC_ELD -> MediaRecorder.AudioEncoder.AAC_ELD
            AudioCodec.OPUS -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    MediaRecorder.AudioEncoder.OPUS
                } else {
                    Log.d(NPStringFog.decode(""), NPStringFog.decode(""))
                    MediaRecorder.AudioEncoder.AAC
                }
            }

            else -> {
                Log.d(NPStringFog.decode(""), NPStringFog.decode(""))
                MediaRecorder.AudioEncoder.AAC
            }
        }
        recorder.setAudioEncoder(encoder)
        recorder.setOutputFile(config.path)
        // Fields and state are set only when prepare and start both succeed; on failure the
        // recorder is released, the error is wrapped, and the earlier currentConfig stays.
        try {
            recorder.prepare()
            recorder.start()
            currentConfig = config
            this.recorder = recorder
            setState(RecorderState.RECORD)

        } catch (e: IOException) {
            recorder.release()
            throw Exception(e)
        } catch (e: IllegalStateException) {
            recorder.release()
            throw Exception(e)
        }

    }

    /**
     * Returns [current dBFS, peak]. A maxAmplitude of 16384 gives 20*log10(0.5) ≈ -6.02; a reading
     * of 0 gives negative infinity. Paused still counts as active here.
     */
    override fun getAmplitudes(): ArrayList<Double> {
        val dbUpper: Double = if (active) {
            // Amplitude in decibels relative to full scale
            (20 * log10(recorder!!.maxAmplitude / 32768.0))
                .also { amp -> if (amp > peakPower) peakPower = amp }
        } else {
            -160.0
        }
        return arrayListOf(dbUpper, peakPower)
    }

    override fun cancel() {
        stopRecorder()
        // Deletes the file from the last successful start, ignoring a SecurityException.
        val path = (currentConfig as? CaptureConfig)?.path
        if (path != null) {
            try {
                val file = File(path)
                if (file.exists()) {
                    file.delete()
                }

            } catch (ignored: SecurityException) {
            }
        }
    }

    /**
     * Calls stop only when active or paused and swallows its RuntimeException; reset and release
     * always run. STOP is reported even when no recorder exists.
     */
    fun stopRecorder() {
        recorder?.let { safeRecorder ->
            try {
                if (active || paused) {
                    safeRecorder.stop()
                }
            } catch (ignored: RuntimeException) {
            } finally {
                recorder!!.reset()
                recorder!!.release()
                recorder = null
            }
        }
        setState(RecorderState.STOP)
        peakPower = -160.0
    }

    /**
     * PAUSE leaves active true, so the paused recorder still counts as live for stop and amplitude
     * reads.
     */
    fun setState(state: RecorderState) {
        val listener = stateListener as? RecorderListener
        when (state) {
            RecorderState.RECORD -> {
                active = true
                paused = false
                listener?.onStateChanged(RecorderState.RECORD)
            }

            RecorderState.PAUSE -> {
                active = true
                paused = true
                listener?.onStateChanged(RecorderState.PAUSE)
            }

            RecorderState.STOP -> {
                active = false
                paused = false
                listener?.onStateChanged(RecorderState.STOP)
            }

        }

    }


    /**
     * Because active stays true while paused, this runs whenever active is true; an
     * IllegalStateException is logged and the state is left unchanged.
     */
    override fun pause() {
        recorder?.let { safeRecorder ->
            try {
                if (active) {
                    safeRecorder.pause()
                    setState(RecorderState.PAUSE)
                }
            } catch (e: IllegalStateException) {
                val message = """${NPStringFog.decode("")}${e.message}${NPStringFog.decode("")}""".trimIndent()
                Log.d(NPStringFog.decode(""), message)
            }
        }
    }

    /**
     * Acts only when paused; failures are logged the same way as in pause.
     */
    override fun resume() {
        recorder?.let { safeRecorder ->
            try {
                if (paused) {
                    safeRecorder.resume()
                    setState(RecorderState.RECORD)
                }
            } catch (e: IllegalStateException) {
                val message =
                    """${NPStringFog.decode("")}${e.message}${NPStringFog.decode("")}""".trimIndent()
                Log.d(NPStringFog.decode(""), message)
            }
        }
    }

    /**
     * Stops first so the file is finished before its path reaches the callback, which gets null
     * when no CaptureConfig was saved.
     */
    override fun fetchOutputFile(callback: (String?) -> Unit) {
        stopRecorder()
        val result = (currentConfig as? CaptureConfig)?.path
        callback(result)
    }

    override fun dispose() {
        stopRecorder()
    }
}
