/*
 * Builds CompressParams from a map of five Int entries, and a missing or non-Int entry throws on
 * its cast. Format 0 selects JPEG, any other value selects PNG, and the delay is widened to Long.
 */
package app.media

import android.graphics.Bitmap
import app.options.CompressParams
import com.solretra.zfdcegdky.np.NPStringFog

fun Map<String, Any?>.parseCompressParams(): CompressParams {
    val m = get(NPStringFog.decode("")) as Int
    val n = get(NPStringFog.decode("")) as Int
    val format = get(NPStringFog.decode("")) as Int
    val quality = get(NPStringFog.decode("")) as Int
    val delay = (get(NPStringFog.decode("")) as Int).toLong()

    val compressFormat = if (format == 0) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG
    return CompressParams(m, n, compressFormat, quality, delay)
}
