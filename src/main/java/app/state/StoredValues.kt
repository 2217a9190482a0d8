package app.state

/** A read-only set of stored values, handed out as a map. */
interface StoredValues {
    fun toMap(): Map<Any?, Any?>
}
