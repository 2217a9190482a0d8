package mac

/** How an HMAC key's tag is prefixed. */
enum class MacVariant { NO_PREFIX, ID_PREFIX, LEGACY_PREFIX }
