package consumers

/** Takes each event it is given. */
fun interface EventConsumer {
    fun accept(event: Any?)
}
