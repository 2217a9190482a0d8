package app.image5

import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.OutputStream

/** Compresses image bytes or an image file into one output [type] (0 JPEG, 1 PNG, 3 WEBP). */
interface Compressor {
    val type: Int

    fun encodeFromBytes(
        context: Context,
        bytes: ByteArray,
        os: ByteArrayOutputStream,
        maxWidth: Int,
        maxHeight: Int,
        quality: Int,
        degree: Int,
        matrixSave: Boolean,
        sampleSize: Int
    )

    fun encodeFromFile(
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
    )
}
