package app.values

/** Holder of a reference, read and written atomically. */
class ObjectState(initial: Any?, @JvmField val trace: StateDefaults) {
    @Volatile
    var value: Any? = initial
}
