package app.quirks

import app.dispatch2.ServiceRegistry

/** The quirks that hold for this device (video and image capture). */
object QuirkRegistry {
    // The library's device lists for these quirks are not in the tree, so no rule names this device.
    @JvmField
    val DEVICE = ServiceRegistry(emptyList<Any>())
}
