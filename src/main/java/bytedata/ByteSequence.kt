package bytedata

/** An immutable run of bytes. */
class ByteSequence(@JvmField val bytes: ByteArray)
