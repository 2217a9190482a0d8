/*
 * Adapts an Android Image to ImageProxy and copies its format, size and timestamp into fields when
 * constructed. Because of that copy, the fields and toString remain usable after close releases
 * the image.
 */
package app.image2

import android.hardware.HardwareBuffer
import android.media.Image
import android.os.Build
import app.core.FormatCode
import com.solretra.zfdcegdky.np.NPStringFog
import kotlin.reflect.KClass

/**
 * Wraps an [Image], reading its metadata up front.
 */
class AndroidImageProxy(
    val image: Image,
) : ImageProxy {
    val format: Int = image.format
    val width: Int = image.width
    val height: Int = image.height
    val timestamp: Long = image.timestamp

    override fun close() {
        image.close()
    }

    override fun unwrap(kc: KClass<*>): Any? = when {
        kc == Image::class -> image
        // Image.getHardwareBuffer exists only from API 28, which is the first level above O_MR1,
        // so older devices get null.
        Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && kc == HardwareBuffer::class ->
            image.hardwareBuffer
        else -> null
    }

    override fun toString(): String =
        NPStringFog.decode("") + FormatCode.describe(format) + NPStringFog.decode("") +
            width + 'h' + height + NPStringFog.decode("") + timestamp
}
