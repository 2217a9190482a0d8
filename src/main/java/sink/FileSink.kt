package sink

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import command.OrientationCommand
import java.nio.ByteBuffer

/** An MP4 file at [path] that encoded tracks are written to, through the platform's muxer. */
class FileSink(path: String) {
    private val muxer = MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

    /** Takes the commands that set up the file before it starts. */
    val commands = Commands()

    var isClosed = false
        private set

    var isReleased = false
        private set

    fun addTrack(format: MediaFormat): Int = muxer.addTrack(format)

    fun start() = muxer.start()

    fun writeSampleData(trackIndex: Int, buffer: ByteBuffer, info: MediaCodec.BufferInfo) =
        muxer.writeSampleData(trackIndex, buffer, info)

    fun stop() {
        muxer.stop()
        isClosed = true
    }

    fun close() {
        isClosed = true
        isReleased = true
        muxer.release()
    }

    inner class Commands {
        fun send(command: OrientationCommand) = muxer.setOrientationHint(command.degrees)
    }
}
