package flatbuffer

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** A flatbuffer table at [position] of [buffer]: the glyph metadata list, or one of its items. */
class MetadataList(@JvmField val buffer: ByteBuffer, @JvmField val position: Int) {
    /** The root table of [buffer]. */
    constructor(buffer: ByteBuffer) : this(
        buffer.order(ByteOrder.LITTLE_ENDIAN),
        buffer.getInt(buffer.position()) + buffer.position()
    )

    /** Where the field at [vtableOffset] lies from the table's start, or 0 if it is absent. */
    fun fieldOffset(vtableOffset: Int): Int {
        val vtable = position - buffer.getInt(position)
        return if (vtableOffset < buffer.getShort(vtable)) buffer.getShort(vtable + vtableOffset).toInt() else 0
    }

    /** The table at [index] of the vector of tables in the field at [vtableOffset]. */
    fun tableAt(vtableOffset: Int, index: Int): MetadataList {
        val field = fieldOffset(vtableOffset) + position
        val element = field + buffer.getInt(field) + 4 + index * 4
        return MetadataList(buffer, element + buffer.getInt(element))
    }

    /** The int at [index] of the int vector in the field at [vtableOffset]. */
    fun intAt(vtableOffset: Int, index: Int): Int {
        val field = fieldOffset(vtableOffset) + position
        return buffer.getInt(field + buffer.getInt(field) + 4 + index * 4)
    }
}
