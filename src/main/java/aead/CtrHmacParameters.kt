package aead

/** Sizes and prefix variant of an AES-CTR with HMAC key. */
class CtrHmacParameters(@JvmField val aesKeySize: Int, @JvmField val hmacKeySize: Int, @JvmField val variant: Variant) {
    fun hasIdRequirement(): Boolean = variant != Variant.NO_PREFIX
}
