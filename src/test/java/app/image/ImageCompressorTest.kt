package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.image5.BitmapEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBitmapFactory
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class ImageCompressorTest {
    private fun source(): ByteArray {
        val bytes = ByteArrayOutputStream()
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes)
        return bytes.toByteArray()
    }

    private fun sizeOf(bytes: ByteArray): Pair<Int, Int> {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        return options.outWidth to options.outHeight
    }

    @Test
    fun writesJpegAndHeifAtTheAskedSize() {
        val context = RuntimeEnvironment.getApplication()
        val jpeg = ByteArrayOutputStream()
        BitmapEncoder(0).encodeFromBytes(context, source(), jpeg, 100, 50, 90, 0, false, 1)
        assertEquals(100 to 50, sizeOf(jpeg.toByteArray()))

        val heif = ByteArrayOutputStream()
        ImageCompressor().encodeFromBytes(context, source(), heif, 100, 50, 90, 90, false, 1)
        // turned by 90 degrees
        assertEquals(50 to 100, sizeOf(heif.toByteArray()))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    fun outOfMemoryOnTheLastTryFailsInsteadOfWritingNothing() {
        // A legacy bitmap keeps its pixels in one int array, which the JVM refuses at this size
        ShadowBitmapFactory.provideWidthAndHeightHints("big.png", 1, Int.MAX_VALUE)
        assertThrows(OutOfMemoryError::class.java) {
            BitmapEncoder(0).encodeFromFile(RuntimeEnvironment.getApplication(), "big.png", ByteArrayOutputStream(), 100, 50, 90, 0, false, 1, 1)
        }
    }
}
