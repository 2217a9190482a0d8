package app.image5

import android.content.Context
import android.media.ExifInterface
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID

/** Carries the EXIF data of a source image over to its compressed copy. */
class ExifRewriter {
    private val source: ExifInterface

    constructor(bytes: ByteArray) {
        source = ExifInterface(ByteArrayInputStream(bytes))
    }

    constructor(path: String) {
        source = ExifInterface(path)
    }

    /** The compressed image in [output] with the source's EXIF attributes; [output] itself if they can't be written. */
    fun rewrite(context: Context, output: ByteArrayOutputStream): ByteArrayOutputStream {
        val file = File(context.cacheDir, UUID.randomUUID().toString())
        try {
            file.outputStream().use { output.writeTo(it) }
            val target = ExifInterface(file.absolutePath)
            for (tag in TAGS) {
                val value = source.getAttribute(tag)
                if (value != null) {
                    target.setAttribute(tag, value)
                }
            }
            target.saveAttributes()
            val result = ByteArrayOutputStream()
            result.write(file.readBytes())
            return result
        } catch (e: Exception) {
            return output
        } finally {
            file.delete()
        }
    }

    private companion object {
        val TAGS = arrayOf(
            ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_ISO_SPEED_RATINGS,
            ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_GPS_DATESTAMP, ExifInterface.TAG_WHITE_BALANCE, ExifInterface.TAG_GPS_PROCESSING_METHOD,
            ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_DATETIME, ExifInterface.TAG_FLASH,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
        )
    }
}
