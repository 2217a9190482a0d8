package mac

/** The hash an HMAC runs on. */
enum class HashType { SHA1, SHA224, SHA256, SHA384, SHA512 }
