/*
 * Decodes an image from a byte array or a file path into an ARGB_8888 bitmap, scales and rotates
 * it, and encodes it through StreamEncoder into a temporary file in the app cache directory. It
 * then copies that file's bytes to the caller's stream. Both entry points follow the same steps:
 * decode with the caller's inSampleSize, pass the bitmap to scaleAndEncode, read the temp file
 * back, and delete it in a finally block. The file is therefore removed whether encoding succeeds
 * or fails. scaleAndEncode recycles the bitmap it receives and any intermediate copies before it
 * returns.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import app.codec2.BitmapMath
import app.image5.Compressor
import app.encoder.StreamEncoder
import app.media.DebugLog
import com.solretra.zfdcegdky.np.NPStringFog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import java.util.UUID

class ImageCompressor : Compressor {

    override val type: Int
        get() = 2

    override fun encodeFromBytes(
        context: Context,
        data: ByteArray,
        out: ByteArrayOutputStream,
        maxWidth: Int,
        maxHeight: Int,
        quality: Int,
        type: Int,
        keepRatio: Boolean,
        inSampleSize: Int,
    ) {
        // A random UUID name keeps concurrent calls from writing to the same cache file.
        val uid = UUID.randomUUID().toString()
        val file = File(context.cacheDir, uid)

        try {
            val path = file.absolutePath
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = false
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            options.inSampleSize = inSampleSize

            // The !! turns a failed decode into a NullPointerException rather than passing null
            // on, and the finally block still deletes the temp file.
            val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size, options)!!
            scaleAndEncode(bitmap, maxWidth, maxHeight, type, path, quality)

            if (keepRatio) {
                Log.w(NPStringFog.decode(""), NPStringFog.decode(""))
            }

            // The whole encoded file is read into memory before it is written to out.
            val bytes = file.readBytes()
            out.write(bytes)
        } finally {
            file.delete()
        }
    }

    override fun encodeFromFile(
        context: Context,
        input: String,
        output: OutputStream,
        maxWidth: Int,
        maxHeight: Int,
        quality: Int,
        type: Int,
        keepRatio: Boolean,
        inSampleSize: Int,
        userData: Int,
    ) {
        val uid = UUID.randomUUID().toString()
        val file = File(context.cacheDir, uid)

        try {
            val path = file.absolutePath
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = false
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            options.inSampleSize = inSampleSize

            val bitmap = BitmapFactory.decodeFile(input, options)!!
            scaleAndEncode(bitmap, maxWidth, maxHeight, type, path, quality)

            if (keepRatio) {
                Log.w(NPStringFog.decode(""), NPStringFog.decode(""))
            }

            val bytes = file.readBytes()
            output.write(bytes)
        } finally {
            file.delete()
        }
    }

    companion object {
        @JvmStatic
        fun scaleAndEncode(
            bitmap: Bitmap,
            destWidth: Int,
            destHeight: Int,
            format: Int,
            destPath: String,
            quality: Int,
        ) {
            val srcWidth = bitmap.width.toFloat()
            val srcHeight = bitmap.height.toFloat()
            DebugLog.log(NPStringFog.decode("") + srcWidth)
            DebugLog.log(NPStringFog.decode("") + srcHeight)

            // The returned divisor applies to both sides: a 4000x3000 source with a divisor of 2.5
            // becomes 1600x1200, and toInt truncates any fraction.
            val sampleSize = BitmapMath.scale(bitmap, destWidth, destHeight)
            DebugLog.log(NPStringFog.decode("") + sampleSize)

            val width = srcWidth / sampleSize
            val height = srcHeight / sampleSize
            DebugLog.log(NPStringFog.decode("") + width)
            DebugLog.log(NPStringFog.decode("") + height)

            val scaled = Bitmap.createScaledBitmap(bitmap, width.toInt(), height.toInt(), true)
            // Rotation happens after scaling, so the width and height checked and handed to the
            // encoder are those of the rotated bitmap.
            val rotated = BitmapMath.rotate(scaled, format)

            try {
                val w = rotated.width
                val h = rotated.height
                // The checks run on the final bitmap, and quality must lie in 0..100 inclusive.
                if (w <= 0 || h <= 0) {
                    throw IllegalArgumentException(NPStringFog.decode("") + w + NPStringFog.decode("") + h)
                }
                if (quality < 0 || quality > 100) {
                    throw IllegalArgumentException(NPStringFog.decode("") + quality)
                }

                val encoder = StreamEncoder(destPath, w, h, quality)
                try {
                    // An encoder may only be started once
                    if (encoder.started) {
                        throw IllegalStateException(NPStringFog.decode(""))
                    }
                    // The flag is set before codec.start, so a second start attempt fails even if
                    // this start throws.
                    encoder.started = true
                    encoder.engine.codec.start()
                    encoder.addFrame(rotated)
                    encoder.finish()
                } finally {
                    // close runs even when addFrame or finish throws.
                    encoder.close()
                }
            } finally {
                // The identity checks avoid recycling one bitmap twice when scaling or rotation
                // returned its input unchanged; the input is always recycled, so callers must not
                // use it afterwards.
                if (rotated !== scaled) rotated.recycle()
                if (scaled !== bitmap) scaled.recycle()
                bitmap.recycle()
            }
        }
    }
}
