package app.values

/** Holder of an int, read and written atomically. */
class Counter(initial: Int, @JvmField val trace: StateDefaults) {
    @Volatile
    var value: Int = initial
}
