/*
 * Decodes an image from a byte array or a file, downsampled by the given sample size, and
 * re-encodes it to PNG, WEBP or JPEG according to the type code, writing the result to the
 * caller's stream. The byte-array path scales and rotates the image itself with BitmapMath
 * helpers. The file path hands scaling, rotation and compression to BitmapMath.compress. When
 * matrixSave is set, both paths pass the encoded bytes through an ExifRewriter built from the
 * source and write its output. If that rewriter cannot be built, they write the plain encoded
 * bytes instead.
 */
package app.image5

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.codec2.BitmapMath
import app.media.DebugLog
import com.solretra.zfdcegdky.np.NPStringFog
import java.io.ByteArrayOutputStream
import java.io.OutputStream

class BitmapEncoder(override val type: Int) : Compressor {

    /**
     * Type 1 selects PNG and 3 selects WEBP; every other value, including 2, zero or negatives,
     * falls back to JPEG.
     */
    private val format =
        when (type) {
            1 -> Bitmap.CompressFormat.PNG
            3 -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.JPEG
        }

    override fun encodeFromBytes(
        context: Context,
        bytes: ByteArray,
        os: ByteArrayOutputStream,
        maxWidth: Int,
        maxHeight: Int,
        quality: Int,
        degree: Int,
        matrixSave: Boolean,
        sampleSize: Int
    ) {
        val format = this.format
        val TAG_DEBUG = NPStringFog.decode("")
        val TAG_WIDTH = NPStringFog.decode("")
        val TAG_HEIGHT = NPStringFog.decode("")
        val TAG_SCALE = NPStringFog.decode("")
        val TAG_NEW_WIDTH = NPStringFog.decode("")
        val TAG_NEW_HEIGHT = NPStringFog.decode("")

        // inSampleSize lets the decoder skip pixels: a value of 2 yields half the width and half
        // the height, and values below 1 behave like 1.
        val opts =
            BitmapFactory.Options().apply {
                inJustDecodeBounds = false
                inPreferredConfig = Bitmap.Config.ARGB_8888
                inSampleSize = sampleSize
            }

        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opts)

        ByteArrayOutputStream().use { output ->
            try {
                val bitmapWidth = bitmap.width.toFloat()
                val bitmapHeight = bitmap.height.toFloat()

                DebugLog.log("$TAG_WIDTH$bitmapWidth"

                )
                DebugLog.log("$TAG_HEIGHT$bitmapHeight"

                )

                val scale: Float = BitmapMath.scale(bitmap, maxWidth, maxHeight)
                DebugLog.log("$TAG_SCALE$scale")

                // Dividing by the scale shrinks both sides equally. For example, 4000x3000 with a
                // scale of 2.0 becomes 2000x1500, and toInt below truncates any fraction.
                val bitmapNewWidth = bitmapWidth / scale
                val bitmapNewHeight = bitmapHeight / scale

                DebugLog.log("$TAG_NEW_WIDTH$bitmapNewWidth"

                )
                DebugLog.log("$TAG_NEW_HEIGHT$bitmapNewHeight"

                )

                val scaledBitmap =
                    Bitmap.createScaledBitmap(
                        bitmap,
                        bitmapNewWidth.toInt(),
                        bitmapNewHeight.toInt(),
                        true
                    )
                // rotate and createScaledBitmap may return the bitmap they were given, so the
                // finally block recycles only distinct intermediates. The decoded original is
                // recycled separately in the outer finally once compression has written its
                // output.
                val bmRotated = BitmapMath.rotate(scaledBitmap, degree)
                try {
                    bmRotated.compress(format, quality, output)
                } finally {
                    if (bmRotated !== scaledBitmap) bmRotated.recycle()
                    if (scaledBitmap !== bitmap) scaledBitmap.recycle()
                }
            } finally {
                bitmap.recycle()
            }

            val bitmapByteArray = output.toByteArray()

            if (matrixSave &&
                (format == Bitmap.CompressFormat.JPEG || format == Bitmap.CompressFormat.PNG || format == Bitmap.CompressFormat.WEBP)
            ) {
                // The rewriter reads from the original source bytes but is applied to the newly
                // encoded output, so the rewritten result draws on the input's metadata.
                val exif =
                    try {
                        ExifRewriter(bytes)
                    } catch (e: Exception) {
                        DebugLog.log("$TAG_DEBUG$e")

                        // If the rewriter cannot be built, the encoded image is still written,
                        // just without rewriting. Returning from inside use still closes the
                        // buffer.
                        os.write(bitmapByteArray)
                        return
                    }
                val exifOutput = ByteArrayOutputStream()
                exifOutput.write(bitmapByteArray)
                val finalArray = exif.rewrite(context, exifOutput).toByteArray()
                os.write(finalArray)
            } else {
                os.write(bitmapByteArray)
            }
        }
    }

    /**
     * The file-based variant tracks a retry budget so that decoding can be repeated at lower
     * resolution after running out of memory.
     */
    override fun encodeFromFile(
        context: Context,
        filePath: String,
        os: OutputStream,
        maxWidth: Int,
        maxHeight: Int,
        quality: Int,
        degree: Int,
        matrixSave: Boolean,
        sampleSize: Int,
        oomRetries: Int
    ) {
        val TAG_DEBUG = NPStringFog.decode("")
        // A budget of zero or less writes nothing and returns without error.
        if (oomRetries <= 0) return

        try {
            val opts =
                BitmapFactory.Options().apply {
                    inJustDecodeBounds = false
                    inPreferredConfig = Bitmap.Config.ARGB_8888
                    inSampleSize = sampleSize
                }
            val bitmap = BitmapFactory.decodeFile(filePath, opts)
            var bitmapByteArray: ByteArray
            // The decoded bitmap is recycled whether or not compression succeeds, so
            // BitmapMath.compress must be done with it before returning.
            try {
                bitmapByteArray = BitmapMath.compress(bitmap, maxWidth, maxHeight, quality, degree, type)
            } finally {
                bitmap.recycle()
            }
            if (matrixSave &&
                (format == Bitmap.CompressFormat.JPEG || format == Bitmap.CompressFormat.PNG || format == Bitmap.CompressFormat.WEBP)
            ) {
                val exif =
                    try {
                        ExifRewriter(filePath)
                    } catch (e: Exception) {
                        DebugLog.log("$TAG_DEBUG$e")

                        os.write(bitmapByteArray)
                        return
                    }
                val exifOutput = ByteArrayOutputStream()
                exifOutput.write(bitmapByteArray)
                bitmapByteArray = exif.rewrite(context, exifOutput).toByteArray()
                os.write(bitmapByteArray)
            } else {
                os.write(bitmapByteArray)
            }
        } catch (e: OutOfMemoryError) {
            // Retry with a doubled sample size until the retry budget runs out, then fail
            if (oomRetries <= 1) throw e
            // For example, sampleSize 1 with oomRetries 3 tries sizes 1, 2 and 4, and an
            // OutOfMemoryError at size 4 is rethrown because the budget has reached 1. The gc call
            // only hints that memory from the failed attempt should be reclaimed before the retry.
            System.gc()
            encodeFromFile(
                context,
                filePath,
                os,
                maxWidth,
                maxHeight,
                quality,
                degree,
                matrixSave,
                sampleSize * 2,
                oomRetries - 1
            )
        }
    }
}
