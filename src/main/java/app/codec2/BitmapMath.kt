package app.codec2

import android.graphics.Bitmap
import android.graphics.Matrix
import java.io.ByteArrayOutputStream

/** Scaling, rotation and encoding of bitmaps for the image compressors. */
object BitmapMath {

    /** The divisor that brings the bitmap down to at least [minWidth] x [minHeight]; never below 1. */
    fun scale(bitmap: Bitmap, minWidth: Int, minHeight: Int): Float {
        val scaleWidth = bitmap.width.toFloat() / minWidth.toFloat()
        val scaleHeight = bitmap.height.toFloat() / minHeight.toFloat()
        return maxOf(1f, minOf(scaleWidth, scaleHeight))
    }

    /** The bitmap turned by [degree]; the same bitmap when the turn is a whole circle. */
    fun rotate(bitmap: Bitmap, degree: Int): Bitmap {
        if (degree % 360 == 0) {
            return bitmap
        }
        val matrix = Matrix()
        matrix.setRotate(degree.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** Scales the bitmap by [scale], turns it by [degree] and encodes it as [type] (1 PNG, 3 WEBP, else JPEG). */
    fun compress(bitmap: Bitmap, minWidth: Int, minHeight: Int, quality: Int, degree: Int, type: Int): ByteArray {
        val factor = scale(bitmap, minWidth, minHeight)
        val scaled = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width / factor).toInt(),
            (bitmap.height / factor).toInt(),
            true
        )
        val rotated = rotate(scaled, degree)
        val format = when (type) {
            1 -> Bitmap.CompressFormat.PNG
            3 -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.JPEG
        }
        val output = ByteArrayOutputStream()
        try {
            rotated.compress(format, quality, output)
        } finally {
            if (rotated !== scaled) rotated.recycle()
            if (scaled !== bitmap) scaled.recycle()
        }
        return output.toByteArray()
    }
}
