package mac

/** Key size, tag size, prefix variant and hash of an HMAC key. */
class MacParameters(@JvmField val keySize: Int, @JvmField val tagSize: Int, @JvmField val variant: MacVariant, @JvmField val hashType: HashType)
