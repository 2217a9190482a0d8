package app.media4

import android.media.MediaCodec
import android.media.MediaFormat
import audio.processing.Processor
import java.nio.ByteBuffer

/** A file writer that takes an encoder's samples as tracks; codec-config buffers are not written. */
interface SampleWriter : Processor {
    fun open(format: Int, outputPath: String)
    fun setOrientationHint(degrees: Int)
    fun setFormatValue(value: Int)
    override fun addTrack(mediaFormat: MediaFormat): Int
    fun writeSampleData(trackIndex: Int, byteBuf: ByteBuffer, bufferInfo: MediaCodec.BufferInfo)

    override fun skipsCodecConfig() = true
    override fun returnsBytes() = false
    override fun transform(buffer: ByteBuffer, info: MediaCodec.BufferInfo): ByteArray =
        throw UnsupportedOperationException()

    override fun write(trackIndex: Int, buffer: ByteBuffer, info: MediaCodec.BufferInfo) =
        writeSampleData(trackIndex, buffer, info)
}
