/*
 * Wraps an ImageWriter so it can be closed, unwrapped and described as its format plus its
 * maxImages value, and it serves as the writer's image-released listener.
 */
package app.image2

import android.media.ImageWriter
import app.core.Unwrappable
import app.core.FormatCode
import app.media.newObjectState
import com.solretra.zfdcegdky.np.NPStringFog
import kotlin.reflect.KClass

/**
 * Wrap an [ImageWriter] with a pending-release state holder.
 */
class ImageWriterProxy(
    val writer: ImageWriter,
    val maxImages: Int,
) : Unwrappable, AutoCloseable, ImageWriter.OnImageReleasedListener {

    /**
     * Starts as null; the release callback checks this holder.
     */
    val pendingRelease = newObjectState(null)

    init {
        writer.maxImages
        writer.format
    }

    override fun close() {
        writer.close()
    }

    /**
     * Only the ImageWriter class itself is answered; every other class yields null.
     */
    override fun unwrap(kc: KClass<*>): Any? = when {
        kc == ImageWriter::class -> writer
        else -> null
    }

    override fun onImageReleased(writer: ImageWriter) {
        if (pendingRelease.value != null) {
            throw ClassCastException()
        }
    }

    override fun toString(): String =
        NPStringFog.decode("") + FormatCode.describe(writer.format) + '-' +
            (NPStringFog.decode("") + maxImages)
}
