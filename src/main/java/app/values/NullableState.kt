package app.values

/** Holder of a reference that starts empty, read and written atomically. */
class NullableState(@JvmField val trace: StateDefaults) {
    @Volatile
    var value: Any? = null
}
