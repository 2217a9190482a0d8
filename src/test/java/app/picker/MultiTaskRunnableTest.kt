package app.picker

import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.provider.DocumentsContract
import app.filepicker.PickedFile
import app.filepicker.PickerConfig
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File

// File-picker results: MultiTaskRunnable kind 7 reads the picker's result intent for a pick
@RunWith(RobolectricTestRunner::class)
class MultiTaskRunnableTest {
    private val context = RuntimeEnvironment.getApplication()
    private val replies = mutableListOf<Any?>()
    private val result = object : MethodChannel.Result {
        override fun success(result: Any?) { replies += result }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies += "error" }
        override fun notImplemented() {}
    }

    private fun content(name: String, text: String): Uri {
        val uri = Uri.parse("content://picker.test/files/$name")
        shadowOf(context.contentResolver).registerInputStream(uri, text.byteInputStream())
        return uri
    }

    private fun pick(intent: Intent?, type: String, maxSize: Int = 0): Any? {
        MultiTaskRunnable(7, intent, PickerConfig(context, type, maxSize > 0, maxSize, null, result)).run()
        shadowOf(Looper.getMainLooper()).idle()
        return replies.single()
    }

    @Test
    fun clipDataAndSingleDataBecomeThePickedFiles() {
        val clip = ClipData.newRawUri("", content("a.txt", "first"))
        clip.addItem(ClipData.Item(content("b.txt", "second one")))
        val picked = pick(Intent().apply { clipData = clip }, "any") as List<*>
        assertEquals(listOf("a.txt" to 5L, "b.txt" to 10L), picked.map { (it as PickedFile).name to it.size })
        assertEquals("second one", File((picked[1] as PickedFile).path).readText())

        replies.clear()
        val single = pick(Intent().setData(content("c.txt", "third")), "any") as List<*>
        assertEquals("c.txt", (single.single() as PickedFile).name)

        replies.clear()
        // A storage document's name holds its folder: the copy goes in the cache under the name's last part
        val document = pick(Intent().setData(content("primary%3ADownload%2Fe.txt", "fourth")), "any") as List<*>
        assertEquals("fourth", File((document.single() as PickedFile).path).readText())
    }

    @Test
    fun resizedImageIsCopiedWhole() {
        val png = ByteArrayOutputStream()
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        val uri = Uri.parse("content://picker.test/files/d.png")
        shadowOf(context.contentResolver).registerInputStream(uri, png.toByteArray().inputStream())
        // The resizable type's name is hidden (empty), as is the document tree's: a clip pick reaches the resize
        val copy = (pick(Intent().apply { clipData = ClipData.newRawUri("", uri) }, "", 40) as List<*>).single() as PickedFile
        val bytes = File(copy.path).readBytes()
        assertEquals(bytes.size.toLong(), copy.size)
        val image = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(40 to 30, image.width to image.height)
    }

    @Test
    fun documentTreeResolvesToItsPath() {
        val tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Download")
        // The volume look-up goes through hidden service and method names, so it finds no volume: the root
        assertEquals(File.separator, pick(Intent().setData(tree), ""))
    }

    @Test
    fun noResultIsAnError() {
        assertEquals("error", pick(null, "any"))
    }
}
