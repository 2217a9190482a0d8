package app.encoder

import android.graphics.Bitmap
import java.io.FileOutputStream

/**
 * Stand-in for androidx heifwriter's writer, under this name; no registry here serves heifwriter.
 * The platform's HEIF encoder is a device codec that the host doesn't have, so each frame is written to [path] by
 * the platform's bitmap encoder at [quality], in JPEG: the file holds the picture at its size, in no HEIF container.
 */
class StreamEncoder(val path: String, val width: Int, val height: Int, val quality: Int) : AutoCloseable {
    @JvmField
    var started = false

    @JvmField
    val engine = Engine()

    private val output = FileOutputStream(path)

    fun addFrame(bitmap: Bitmap) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
    }

    fun finish() {
        output.flush()
        engine.codec.running = false
    }

    override fun close() = output.close()

    class Engine {
        @JvmField
        val codec = Codec()
    }

    class Codec {
        var running = false

        fun start() {
            running = true
        }
    }
}
