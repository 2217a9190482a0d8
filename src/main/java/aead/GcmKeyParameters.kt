package aead

/** Key, IV and tag sizes of an AES-GCM key, with its prefix variant. */
class GcmKeyParameters(@JvmField val keySize: Int, @JvmField val ivSize: Int, @JvmField val tagSize: Int, @JvmField val variant: Variant)
