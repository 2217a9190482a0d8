package host

// The host whose sender DeferredAction (its last mode) sends an event through.
interface EventHost {
    val sender: Sender

    interface Sender {
        fun send(event: String, arguments: Map<String, Any?>)
    }
}
