package app.pool

/** Takes each result it is given. */
fun interface ResultSink {
    fun accept(value: Any?)
}
