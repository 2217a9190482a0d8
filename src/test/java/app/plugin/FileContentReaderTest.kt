package app.plugin

import app.errors.FormatException
import com.solretra.zfdcegdky.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class FileContentReaderTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val replies = mutableListOf<Any?>()
    private val result = object : MethodChannel.Result {
        override fun success(result: Any?) {
            replies.add(result)
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
        override fun notImplemented() {}
    }

    // The document channel's handler as MainActivity sets it (channel names are hidden, so found by class)
    private fun readDocument(file: File) {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val handler = activity.flutterEngine.dartExecutor.handlersOf(MainActivity::class.java.name).single()
        // The type names are hidden (empty): this reaches the first branch, the word-processor file
        (handler as MethodChannel.MethodCallHandler).onMethodCall(MethodCall("", listOf(file.path, "")), result)
    }

    private fun wordFile(text: String) = folder.newFile("report.docx").also { file ->
        XWPFDocument().use { document ->
            document.createParagraph().createRun().setText(text)
            file.outputStream().use(document::write)
        }
    }

    @Test
    fun wordProcessorFileIsReadAndAnswered() {
        readDocument(wordFile("Quarterly report"))

        // The answer's keys are hidden and so all one key: the last entry, the truncated flag, is what is left
        assertEquals(listOf(mapOf("" to false)), replies)
    }

    @Test
    fun textOverTheBudgetIsMarkedTruncated() {
        // Letters at random, as text that repeats would be refused by POI's zip bomb check
        val random = Random(7)
        readDocument(wordFile(String(CharArray(2 * 1024 * 1024 + 1) { 'a' + random.nextInt(26) })))

        assertEquals(listOf(mapOf("" to true)), replies)
    }

    @Test
    fun fileThatNeitherExtractorModeTakesIsRejected() {
        val file = folder.newFile("notes.docx").apply { writeText("plain text, not a word-processor file") }

        val error = assertThrows(FormatException::class.java) { readDocument(file) }
        // Rejected by the first mode, then by the second, whose rejection comes out
        assertTrue(error.message!!.contains("UNKNOWN"))
        assertEquals(emptyList<Any?>(), replies)
    }
}
