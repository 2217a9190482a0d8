package host

import androidx.media3.common.Player

// The host whose sender DeferredAction (its last mode) sends an event through; ActionRunnable's kind 3 polls its
// player's position while it is initialized and ready.
interface EventHost {
    val sender: Sender
    val isInitialized: Boolean
    val isPlayerReady: Boolean
    val player: Player?

    interface Sender {
        fun send(event: String, arguments: Map<String, Any?>)
    }
}
