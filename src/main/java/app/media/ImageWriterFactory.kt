/*
 * Creates an ImageWriter for a surface and wraps it in ImageWriterProxy, which is also registered
 * as the writer's image-released listener on the given handler. On Android Q and later, the writer
 * is built through ApiCompat with the requested format code. On older versions, a warning is
 * logged and a writer holding at most one image is created without the format.
 */
package app.media

import android.media.ImageWriter
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.Surface
import app.compat.ApiCompat
import app.core.FormatCode
import app.image2.ImageWriterProxy
import com.solretra.zfdcegdky.np.NPStringFog

@Suppress("DEPRECATION")
fun createImageWriter(
    output: Surface,
    capacity: Int,
    format: FormatCode,
    handler: Handler,
): ImageWriterProxy {
    val code = format.code

    val writer: ImageWriter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        ApiCompat.newWriter(code, output)
    } else {
        Log.w(
            NPStringFog.decode(""),
            NPStringFog.decode("") + FormatCode.describe(code) + NPStringFog.decode("") +
                (NPStringFog.decode("") + capacity) + NPStringFog.decode("") +
                Build.VERSION.SDK_INT + NPStringFog.decode(""),
        )
        ImageWriter.newInstance(output, 1)!!
    }

    val proxy = ImageWriterProxy(writer, capacity)
    writer.setOnImageReleasedListener(proxy, handler)
    return proxy
}
