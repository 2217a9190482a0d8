package audio.encoder

import android.media.MediaCodec
import android.media.MediaFormat
import android.util.Log
import com.solretra.zfdcegdky.np.NPStringFog

internal class CodecCallback(private val encoder: EncoderThread) : MediaCodec.Callback() {
    override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
        encoder.inputIndex = index
        encoder.feedInput()
    }

    override fun onOutputBufferAvailable(
        codec: MediaCodec,
        index: Int,
        info: MediaCodec.BufferInfo
    ) {
        try {
            val processor = encoder.processor
            if (processor != null && info.size != 0 &&
                (!processor.skipsCodecConfig() || (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0)
            ) {
                val buffer = codec.getOutputBuffer(index)
                if (buffer != null) {
                    if (processor.returnsBytes()) {
                        encoder.sink.postAudioData(processor.transform(buffer, info))
                    } else {
                        processor.write(encoder.trackIndex, buffer, info)
                    }
                }
            }

            codec.releaseOutputBuffer(index, false)
            if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                encoder.release()
            }
        } catch (e: Exception) {
            encoder.onError(e)
        }
    }

    override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
        encoder.onError(e)
    }

    override fun onOutputFormatChanged(
        codec: MediaCodec,
        format: MediaFormat
    ) {
        val processor = encoder.processor
        encoder.trackIndex = processor?.addTrack(format) ?: -1
        if (processor != null) {
            processor.start()
        }

        Log.d(NPStringFog.decode(""), NPStringFog.decode("") + format)
    }
}
