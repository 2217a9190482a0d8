package aead

import bytedata.ByteSequence
import keys.ValueHolder

/** An AES-CTR with HMAC key: its parameters, both key values, its output prefix and id. */
class CtrHmacKey(
    @JvmField val parameters: CtrHmacParameters,
    @JvmField val aesKey: ValueHolder,
    @JvmField val hmacKey: ValueHolder,
    @JvmField val outputPrefix: ByteSequence,
    @JvmField val idRequirement: Int?
)
