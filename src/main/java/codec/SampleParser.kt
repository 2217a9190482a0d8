package codec

import bytes.Consumer

/** Parses one sample's bytes into timed captions handed to a [Consumer]. */
interface SampleParser {
    fun parse(data: ByteArray, offset: Int, length: Int, options: ParseOptions, output: Consumer)

    /** How the parsed captions stand to earlier ones. */
    fun getType(): Int
}
