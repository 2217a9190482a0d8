package app.encoder

import android.media.MediaCodec
import android.media.MediaFormat

/**
 * A video encoder over a MediaCodec: its state, its input and the steps that SwitchRunnable (kinds 22 and 24) takes
 * once the codec's output has stopped.
 */
class CodecController(
    @JvmField val tag: String,
    @JvmField val codec: MediaCodec,
    @JvmField val input: Any?,
    private val format: MediaFormat,
) {
    @JvmField
    var codecState = CodecState.CONFIGURED

    @JvmField
    var inputEnded = false

    @JvmField
    var stopRequired = false

    @JvmField
    var skipReset = false

    fun setState(state: CodecState) {
        codecState = state
    }

    fun start() {
        codec.start()
        setState(CodecState.STARTED)
    }

    fun pause() {
        setState(CodecState.PAUSED)
    }

    fun resetCodec() {
        codec.reset()
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        inputEnded = false
    }

    fun release() {
        codec.release()
        setState(CodecState.RELEASED)
    }
}
