package app.camerax.sizes

import app.encoder.ObserverTable

// A controller with an enabled switch that DeferredAction (mode 1) sets and then applies with update.
interface PlayerController {
    var enabled: Boolean

    fun update(force: Boolean)

    companion object {
        /** The value that an observed source holds now: SwitchRunnable (kind 11) reads a recorder's output settings. */
        @JvmStatic
        fun resolveSettings(source: ObserverTable): Any? = source.value
    }
}
