package prefix

import bytedata.ByteSequence
import java.nio.ByteBuffer

/** The prefix put before a key's output: none, or a marker byte and the key id. */
object OutputPrefixes {
    @JvmField
    val EMPTY = ByteSequence(ByteArray(0))

    @JvmStatic
    fun idPrefix(id: Int?): ByteSequence = ByteSequence(ByteBuffer.allocate(5).put(1.toByte()).putInt(id!!).array())

    @JvmStatic
    fun legacyPrefix(id: Int?): ByteSequence = ByteSequence(ByteBuffer.allocate(5).put(0.toByte()).putInt(id!!).array())
}
