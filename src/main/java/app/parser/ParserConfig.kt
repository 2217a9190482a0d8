package app.parser

import org.apache.poi.util.IOUtils

object ParserConfig {
    // The largest block, in bytes, that the document parsers take in one piece
    var maxSize: Int
        get() = IOUtils.getByteArrayMaxOverride()
        set(value) = IOUtils.setByteArrayMaxOverride(value)
}
