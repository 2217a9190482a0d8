package aead

/** Key, IV and tag sizes of an AES-EAX key, with its prefix variant. */
class EaxKeyParameters(@JvmField val keySize: Int, @JvmField val ivSize: Int, @JvmField val tagSize: Int, @JvmField val variant: Variant)
