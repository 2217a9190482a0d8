package audio.encoder

import android.media.MediaCodec
import android.media.MediaFormat
import app.media.CodecSelector
import audio.capture.CaptureConfig
import audio.recorder.RecordingThread
import com.solretra.zfdcegdky.np.NPStringFog
import java.nio.ByteBuffer

/**
 * Passes samples straight to the processor without a [MediaCodec].
 */
internal class BufferEncoder(
    config: CaptureConfig,
    logger: CodecSelector,
    private val format: MediaFormat,
    private val sink: RecordingThread
) : Encoder {
    private val processor = logger.createByName(config.path)
    private val info = MediaCodec.BufferInfo()
    private var started = false
    private var bufferIndex = -1
    private var framesWritten = 0L
    private val frameSize = format.getInteger(NPStringFog.decode(""))
    private val sampleRate = format.getInteger(NPStringFog.decode(""))

    override fun queueData(bytes: ByteArray) {
        if (!started) return
        val buffer = ByteBuffer.wrap(bytes)
        val frames = buffer.remaining() / frameSize
        info.offset = buffer.position()
        info.size = buffer.limit()
        info.presentationTimeUs = 1_000_000L * framesWritten / sampleRate
        val processor = processor
        if (processor.returnsBytes()) {
            sink.postAudioData(processor.transform(buffer, info))
        } else {
            processor.write(bufferIndex, buffer, info)
        }
        framesWritten += frames
    }

    override fun prepare() {
        if (!started) {
            bufferIndex = processor.addTrack(format)
            processor.start()
            started = true
        }
    }

    override fun shutdown() {
        if (started) {
            started = false
            processor.stop()
        }
    }
}
