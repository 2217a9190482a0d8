package app.media4

import android.media.MediaCodec
import android.media.MediaFormat
import app.media.Preconditions
import app.media4.MuxerState as CodecState
import com.solretra.zfdcegdky.np.NPStringFog
import command.OrientationCommand
import java.io.FileNotFoundException
import java.nio.ByteBuffer
import sink.FileSink

class EncoderWrapper : SampleWriter {
    @JvmField
    var output: FileSink? = null

    @JvmField
    var state = CodecState.IDLE

    override fun setOrientationHint(degrees: Int) {
        if (state != CodecState.CONFIGURED) throw IllegalStateException(NPStringFog.decode("") + state)
        val output = this.output!!
        Preconditions.checkState(!output.isClosed)
        output.commands.send(OrientationCommand(degrees))
    }

    @JvmField
    var formatValue = 0

    /**
     * Sets a positive value that [addTrack] applies to matching track formats.
     *
     * This method must be called in [CodecState.CONFIGURED] state.
     */
    override fun setFormatValue(value: Int) {
        if (state != CodecState.CONFIGURED) {
            throw IllegalStateException(NPStringFog.decode("") + state)
        }
        if (value <= 0) throw IllegalArgumentException(NPStringFog.decode(""))
        formatValue = value
    }

    /**
     * @param format Defines the output file format, either 0 or 2.
     * @param outputPath The path of the output media file.
     * @throws IllegalStateException If not in [CodecState.IDLE] state.
     * @throws IllegalArgumentException If the format is not a supported format.
     */
    @Throws(FileNotFoundException::class)
    override fun open(format: Int, outputPath: String) {
        if (state != CodecState.IDLE) throw IllegalStateException(NPStringFog.decode("") + state)
        if (format !in listOf(0, 2)) throw IllegalArgumentException(NPStringFog.decode("") + format)
        output = FileSink(outputPath)
        state = CodecState.CONFIGURED
    }

    /**
     * Cleans up any resources held by this instance.
     */
    override fun release() {
        if (state == CodecState.RELEASED) return
        runCatching {
            output?.let { if (!it.isReleased) it.close() }
        }
        output = null
        state = CodecState.RELEASED
    }

    /**
     * Starts the encoder so that it is ready for use with [writeSampleData].
     *
     * @throws IllegalStateException If the encoder is not in [CodecState.CONFIGURED] state.
     */
    @Throws(MuxerException::class)
    override fun start() {
        if (state == CodecState.STARTED) return
        if (state != CodecState.CONFIGURED) throw IllegalStateException(NPStringFog.decode("") + state)
        runWrapped { output!!.start() }
        state = CodecState.STARTED
    }

    /**
     * Stops the encoder.
     *
     * @throws IllegalStateException If the encoder is not in [CodecState.STARTED] state.
     */
    @Throws(MuxerException::class)
    override fun stop() {
        if (state == CodecState.STOPPED) return
        if (state != CodecState.STARTED) throw IllegalStateException(NPStringFog.decode("") + state)
        try {
            runWrapped { output!!.stop() }
        } finally {
            state = CodecState.STOPPED
        }
    }

    /**
     * Adds a track.
     *
     * The encoder must be in [CodecState.CONFIGURED] state before adding tracks.
     *
     * @param mediaFormat The format of the track.
     */
    @Throws(MuxerException::class)
    override fun addTrack(mediaFormat: MediaFormat): Int {
        if (state != CodecState.CONFIGURED) throw IllegalStateException(NPStringFog.decode("") + state)
        val text = mediaFormat.getString(NPStringFog.decode(""))
        if (text != null && text.contains(NPStringFog.decode(""))) {
            if (formatValue > 0) mediaFormat.setInteger(NPStringFog.decode(""), formatValue)
        }
        return runWrapped { output!!.addTrack(mediaFormat) }
    }

    /**
     * Writes a sample of encoded data.
     *
     * @param trackIndex The index of the track.
     * @param byteBuf The data to be written.
     * @param bufferInfo The format information for this sample.
     */
    @Throws(MuxerException::class)
    override fun writeSampleData(
        trackIndex: Int,
        byteBuf: ByteBuffer,
        bufferInfo: MediaCodec.BufferInfo
    ) {
        if (state != CodecState.STARTED) throw IllegalStateException(NPStringFog.decode("") + state)
        runWrapped {
            output!!.writeSampleData(trackIndex, byteBuf, bufferInfo)
        }
    }

    companion object {
        // Rethrows any exception of the block as a MuxerException
        @JvmStatic
        @Throws(MuxerException::class)
        fun <T> runWrapped(block: () -> T): T = try {
            block()
        } catch (e: Exception) {
            throw MuxerException(NPStringFog.decode(""), e)
        }
    }
}
