package app.values

/** Holder of a boolean, read and written atomically. */
class BooleanState(initial: Boolean, @JvmField val trace: StateDefaults) {
    @Volatile
    var value: Boolean = initial
}
