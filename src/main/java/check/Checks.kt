package check

/** Argument and state checks. */
object Checks {
    @JvmStatic
    fun checkArgument(condition: Boolean, message: String? = null) {
        if (!condition) throw IllegalArgumentException(message)
    }

    @JvmStatic
    fun checkState(message: String, condition: Boolean) {
        if (!condition) throw IllegalStateException(message)
    }
}
