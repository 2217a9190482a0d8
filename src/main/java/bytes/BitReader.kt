package bytes

/** Reads bits, most significant first, from a [ByteReader]'s bytes at its position. */
class BitReader {
    private var data = ByteArray(0)
    private var byteOffset = 0
    private var bitOffset = 0

    fun reset(reader: ByteReader) {
        data = reader.data
        byteOffset = reader.position
        bitOffset = 0
    }

    fun readBits(count: Int): Int {
        var value = 0
        repeat(count) {
            val bit = (data[byteOffset].toInt() shr (7 - bitOffset)) and 1
            value = (value shl 1) or bit
            if (++bitOffset == 8) {
                bitOffset = 0
                byteOffset++
            }
        }
        return value
    }

    fun byteAlign() {
        if (bitOffset != 0) {
            bitOffset = 0
            byteOffset++
        }
    }
}
