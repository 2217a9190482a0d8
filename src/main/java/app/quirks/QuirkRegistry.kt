package app.quirks

import app.dispatch2.ServiceRegistry

/** The quirks that hold for this device (video and image capture). */
object QuirkRegistry {
    // No rule names this device.
    @JvmField
    val DEVICE = ServiceRegistry(emptyList<Any>())
}
