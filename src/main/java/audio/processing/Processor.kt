package audio.processing

import android.media.MediaCodec
import android.media.MediaFormat
import java.nio.ByteBuffer

/** Takes an encoder's output: either written as a track's samples or turned into bytes. */
interface Processor {
    fun skipsCodecConfig(): Boolean
    fun returnsBytes(): Boolean
    fun transform(buffer: ByteBuffer, info: MediaCodec.BufferInfo): ByteArray
    fun write(trackIndex: Int, buffer: ByteBuffer, info: MediaCodec.BufferInfo)
    fun addTrack(format: MediaFormat): Int
    fun start()
    fun stop()
    fun release()
}
