package app.state

/** Copies [toMap] into a new [FieldConfig] with the flag set to false, runs [block] on it and returns it. */
inline suspend fun StoredValues.StateMapCopier(block: suspend FieldConfig.() -> Unit): FieldConfig =
    FieldConfig(toMap().toMutableMap(), UniqueKeyId = false).apply { block() }
