package app.values

/** Holder of a boolean, read and written atomically. */
class BooleanState(initial: Boolean, @JvmField val trace: StateDefaults) {
    @Volatile
    var value: Boolean = initial

    fun isSet(): Boolean = value

    /** Sets the value; true only for the call that changed it. */
    @Synchronized
    fun setOnce(): Boolean {
        if (value) return false
        value = true
        return true
    }
}
