package app.state

/** Copies [toMap] into a new [EditableValues] with the flag set to false, runs [block] on it and returns it. */
inline suspend fun StoredValues.StateMapCopier(block: suspend EditableValues.() -> Unit): EditableValues =
    EditableValues(toMap().toMutableMap(), UniqueKeyId = false).apply { block() }
