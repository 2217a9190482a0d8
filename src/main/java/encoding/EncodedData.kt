package encoding

/** One encoded sample: its bytes and time. */
open class EncodedData(@JvmField val data: ByteArray, @JvmField val presentationTimeUs: Long) {
    open fun close() {
    }
}
