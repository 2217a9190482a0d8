package bytes

/** Takes each value it is given. */
fun interface Consumer {
    fun accept(value: Any?)
}
