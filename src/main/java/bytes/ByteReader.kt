package bytes

/** Reads big-endian values from a byte array up to a limit. */
class ByteReader {
    @JvmField
    var data: ByteArray = ByteArray(0)

    @JvmField
    var position = 0

    @JvmField
    var limit = 0

    fun reset(limit: Int, data: ByteArray) {
        this.data = data
        this.limit = limit
        position = 0
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun bytesLeft(): Int = limit - position

    fun skipBytes(count: Int) {
        position += count
    }

    fun readUnsignedByte(): Int = data[position++].toInt() and 0xFF

    fun readUnsignedShort(): Int = (readUnsignedByte() shl 8) or readUnsignedByte()
}
