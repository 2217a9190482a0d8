package app.camera.factory

import android.media.MediaCodec
import android.media.MediaFormat
import audio.encoder.CodecCallback
import audio.encoder.EncoderThread

/** A task posted to an encoder's handler; [kind] 23 opens the encoder's output and its codec. */
class TaskRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        val encoder = target as EncoderThread
        try {
            encoder.processor = encoder.logger.createByName(encoder.config.path)
            val format = encoder.format
            // bytes of 16-bit PCM a microsecond, to turn the bytes written into a presentation time
            encoder.speed = format.getInteger(MediaFormat.KEY_SAMPLE_RATE) *
                format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) * 2 / 1_000_000f
            val codec = MediaCodec.createByCodecName(encoder.codecName)
            encoder.codec = codec
            codec.setCallback(CodecCallback(encoder))
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            codec.start()
        } catch (e: Exception) {
            encoder.onError(e)
        }
    }
}
