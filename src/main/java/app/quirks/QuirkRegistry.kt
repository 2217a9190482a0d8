package app.quirks

import app.dispatch2.Quirks

/** The quirks that hold for this device (video and image capture). */
object QuirkRegistry {
    // No rule names this device.
    @JvmField
    val DEVICE = Quirks(emptyList<Any>())
}
