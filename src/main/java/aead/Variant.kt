package aead

/** How a key's output is prefixed: not at all, with its id, or in the legacy form. */
enum class Variant { NO_PREFIX, ID_PREFIX, LEGACY_PREFIX }
