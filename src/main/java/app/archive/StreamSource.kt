package app.archive

import java.io.Closeable
import java.io.InputStream
import java.util.zip.ZipInputStream

class StreamSource(private val input: InputStream) : Closeable {
    // The contents of each file in the zip archive, by its path
    fun entries(): Map<String, ByteArray> {
        val entries = HashMap<String, ByteArray>()
        val zip = ZipInputStream(input)
        while (true) {
            val entry = zip.nextEntry ?: break
            if (!entry.isDirectory) entries[entry.name] = zip.readBytes()
        }
        return entries
    }

    override fun close() = input.close()
}
