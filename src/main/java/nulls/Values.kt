package nulls

/** Marks a value as used, where a result is taken and not read. */
object Values {
    @JvmStatic
    fun consume(value: Any?) {
    }
}
