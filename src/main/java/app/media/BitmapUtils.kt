/*
 * Computes the memory size of a bitmap, rejecting recycled ones, and tells whether a bitmap
 * configuration is HARDWARE.
 */
package app.media

import android.graphics.Bitmap
import com.solretra.zfdcegdky.np.NPStringFog

/** Helpers for bitmap memory size and configuration. */
object BitmapUtils {
    @JvmStatic
    fun getByteCount(bitmap: Bitmap): Int {
        // A recycled bitmap raises IllegalStateException whose message includes the bitmap, its
        // width, height and config.
        return if (bitmap.isRecycled) {
            throw IllegalStateException(
                StringBuilder(NPStringFog.decode("")).append(bitmap).append(NPStringFog.decode(""))
                    .append(bitmap.width).append(NPStringFog.decode("")).append(bitmap.height)
                    .append(NPStringFog.decode(""))
                    .append(bitmap.config)
                    .toString()
            )
        } else try {
            bitmap.allocationByteCount
        } catch (_: Exception) {
            // If allocationByteCount throws, the size is estimated as pixels times bytes per
            // pixel; a 100 by 50 RGB_565 bitmap gives 100 * 50 * 2 = 10,000 bytes, and the Int
            // product can overflow for very large dimensions.
            bitmap.width * bitmap.height * when (bitmap.config) {
                Bitmap.Config.ALPHA_8 -> 1
                Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
                Bitmap.Config.RGBA_F16 -> 8
                else // ARGB_8888, RGBA_1010102, HARDWARE, null.
                -> 4
            }
        }
    }

    @JvmStatic
    fun isHardwareConfig(config: Bitmap.Config): Boolean {
        return config == Bitmap.Config.HARDWARE
    }
}
