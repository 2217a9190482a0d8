package codec

import bytes.Consumer

/** Parses one sample's bytes into timed captions handed to a [Consumer]. */
interface SampleParser {
    fun decodeBitmap(bs: ByteArray, i1: Int, i2: Int, p_: ParseOptions, g_: Consumer)

    /** How the parsed captions stand to earlier ones. */
    fun getType(): Int
}
