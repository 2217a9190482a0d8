package app.extract

import app.errors.FormatException
import org.apache.poi.extractor.POITextExtractor
import org.apache.poi.hwpf.extractor.WordExtractor
import org.apache.poi.xwpf.extractor.XWPFWordExtractor
import org.apache.poi.xwpf.usermodel.XWPFDocument
import java.io.Closeable
import java.io.InputStream

class TextExtractor(stream: InputStream, mode: Int) : Closeable {
    // Mode 1 reads an Office Open XML word-processor file, mode 0 an older OLE2 one
    private val extractor: POITextExtractor = try {
        if (mode == 1) XWPFWordExtractor(XWPFDocument(stream)) else WordExtractor(stream)
    } catch (e: IllegalArgumentException) {
        // POI's way of saying the data is not of that format
        throw FormatException(e)
    }

    fun extract(): String = extractor.text

    override fun close() = extractor.close()
}
