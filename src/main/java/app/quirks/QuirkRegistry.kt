package app.quirks

import app.dispatch2.ServiceRegistry

/** The video quirks that hold for this device. */
object QuirkRegistry {
    // The library's device lists for the video quirks are not in the tree, so no rule names this device.
    @JvmField
    val DEVICE = ServiceRegistry(emptyList<Any>())
}
