package app.codec2

/** Checks a value that a result unwrapped before it is handed on. */
object Guard {
    @JvmStatic
    fun validate(value: Any?) {
        checkNotNull(value)
    }
}
