package app.encoder

/** Told of an encoder's events (SwitchRunnable kind 21). */
interface Listener {
    fun onEvent(event: Event)
}
