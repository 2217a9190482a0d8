package app.archive

import android.util.Xml
import org.xmlpull.v1.XmlPullParser

class Section(private val data: ByteArray) {
    // The runs of text in the XHTML body, in reading order
    fun nodes(): List<TextNode> {
        val parser = Xml.newPullParser()
        parser.setInput(data.inputStream(), null)
        val nodes = ArrayList<TextNode>()
        var inBody = false
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> if (parser.name == "body") inBody = true
                XmlPullParser.END_TAG -> if (parser.name == "body") inBody = false
                XmlPullParser.TEXT -> if (inBody) nodes.add(TextNode(parser.text))
            }
        }
        return nodes
    }
}
