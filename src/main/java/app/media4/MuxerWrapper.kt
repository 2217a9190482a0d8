package app.media4

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import android.media.MediaMuxer.OutputFormat.MUXER_OUTPUT_3GPP
import android.media.MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4
import android.media.MediaMuxer.OutputFormat.MUXER_OUTPUT_WEBM
import com.solretra.zfdcegdky.np.NPStringFog
import java.io.IOException
import java.nio.ByteBuffer

/**
 * Wraps [MediaMuxer] with state checks.
 *
 * Catches exceptions and rethrows them as [MuxerException].
 */
class MuxerWrapper : SampleWriter {
    @JvmField
    var muxer: MediaMuxer? = null

    /**
     * The current state of the [MuxerWrapper].
     */
    @JvmField
    var state: MuxerState = MuxerState.IDLE

    @JvmField
    var formatValue = 0


    /**
     * @param format Defines the output file format, one of
     * [MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4]
     * [MediaMuxer.OutputFormat.MUXER_OUTPUT_WEBM], or
     * [MediaMuxer.OutputFormat.MUXER_OUTPUT_3GPP].
     * @param outputPath The path of the output media file.
     * @throws IllegalStateException If not in [MuxerState.IDLE] state.
     * @throws IllegalArgumentException If the format is not a supported format.
     */
    @Throws(IOException::class)
    override fun open(format: Int, outputPath: String) {
        if (state != MuxerState.IDLE) throw IllegalStateException(NPStringFog.decode("") + state)
        val outIntFormat = when (format) {
            0 -> MUXER_OUTPUT_MPEG_4
            1 -> MUXER_OUTPUT_WEBM
            2 -> MUXER_OUTPUT_3GPP
            else -> throw IllegalArgumentException(NPStringFog.decode("") + format)
        }
        muxer = MediaMuxer(outputPath, outIntFormat)
        state = MuxerState.CONFIGURED
    }

    /**
     * Cleans up any resources held by this instance.
     */
    override fun release() {
        if (state == MuxerState.RELEASED) return
        runCatching {
            muxer?.release()
        }
        muxer = null
        state = MuxerState.RELEASED
    }

    /**
     * Sets the clockwise rotation of the video in degrees for display.
     *
     * This method is similar to [MediaMuxer.setOrientationHint].
     *
     * The muxer must be in [MuxerState.CONFIGURED] state before setting the orientation hint.
     *
     * @param degrees The clockwise rotation in degrees.
     */
    override fun setOrientationHint(degrees: Int) {
        if (state != MuxerState.CONFIGURED) throw IllegalStateException(NPStringFog.decode("") + state)
        muxer!!.setOrientationHint(degrees)
    }

    /**
     * Sets a positive value that [addTrack] applies to matching track formats.
     *
     * This method must be called in [MuxerState.CONFIGURED] state.
     */
    override fun setFormatValue(value: Int) {
        if (state != MuxerState.CONFIGURED) {
            throw IllegalStateException(NPStringFog.decode("") + state)
        }
        if (value <= 0) throw IllegalStateException(NPStringFog.decode(""))
        formatValue = value
    }

    /**
     * Adds a track.
     *
     * The muxer must be in [MuxerState.CONFIGURED] state before adding tracks.
     *
     * @param mediaFormat The format of the track.
     */
    @Throws(MuxerException::class)
    override fun addTrack(mediaFormat: MediaFormat): Int {
        if (state != MuxerState.CONFIGURED) throw IllegalStateException(NPStringFog.decode("") + state)
        val text = mediaFormat.getString(NPStringFog.decode(""))
        if (text != null && text.contains(NPStringFog.decode(""))) {
            if (formatValue > 0) {
                mediaFormat.setInteger(NPStringFog.decode(""), 1)
                mediaFormat.setInteger(NPStringFog.decode(""), formatValue)
            }
        }
        return runWrapped { muxer!!.addTrack(mediaFormat) }
    }

    /**
     * Starts the muxer.
     *
     * This method is similar to [MediaMuxer.start].
     *
     * The muxer must be in [MuxerState.CONFIGURED] state before starting.
     */
    @Throws(MuxerException::class)
    override fun start() {
        if (state == MuxerState.STARTED) return
        if (state != MuxerState.CONFIGURED) throw IllegalStateException(NPStringFog.decode("") + state)
        runWrapped { muxer!!.start() }
        state = MuxerState.STARTED
    }

    /**
     * Stops the muxer. This method is similar to [MediaMuxer.stop].
     *
     * The muxer must be in [MuxerState.STARTED] state before stopping.
     */
    @Throws(MuxerException::class)
    override fun stop() {
        if (state == MuxerState.STOPPED) return
        if (state != MuxerState.STARTED) throw IllegalStateException(NPStringFog.decode("") + state)
        try {
            runWrapped { muxer!!.stop() }
        } finally {
            state = MuxerState.STOPPED
        }
    }

    /**
     * Writes a sample of encoded data.
     *
     * This method is similar to [MediaMuxer.writeSampleData].
     */
    @Throws(MuxerException::class)
    override fun writeSampleData(
        trackIndex: Int,
        byteBuf: ByteBuffer,
        bufferInfo: MediaCodec.BufferInfo
    ) {
        if (state != MuxerState.STARTED) throw IllegalStateException(NPStringFog.decode("") + state)
        runWrapped {
            muxer!!.writeSampleData(trackIndex, byteBuf, bufferInfo)
        }
    }

    companion object {
        private inline fun <T> runWrapped(block: () -> T): T = try {
            block()
        } catch (e: Exception) {
            throw MuxerException(NPStringFog.decode(""), e)
        }
    }
}
