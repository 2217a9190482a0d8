package app.archive

import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.Closeable
import java.net.URI

// An e-book (EPUB): a zip whose package file lists the XHTML sections in reading order
class BookArchive(private val source: StreamSource) : Closeable {
    val sections: List<Section>

    init {
        val entries = source.entries()
        val packagePath = tags(entries.getValue("META-INF/container.xml"), "rootfile").first().getValue("full-path")
        val packageFile = tags(entries.getValue(packagePath), "item", "itemref")
        val hrefs = packageFile.filter { it.containsKey("href") }.associate { it["id"] to it.getValue("href") }
        sections = packageFile.mapNotNull { it["idref"] }.mapNotNull { hrefs[it] }
            .mapNotNull { entries[URI(null, null, packagePath, null).resolve(it).path] }
            .map(::Section)
    }

    override fun close() = source.close()

    // The attributes of each start tag with one of the names, in document order
    private fun tags(data: ByteArray, vararg names: String): List<Map<String, String>> {
        val parser = Xml.newPullParser()
        parser.setInput(data.inputStream(), null)
        val tags = ArrayList<Map<String, String>>()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name in names) {
                tags.add((0 until parser.attributeCount).associate { parser.getAttributeName(it) to parser.getAttributeValue(it) })
            }
        }
        return tags
    }
}
