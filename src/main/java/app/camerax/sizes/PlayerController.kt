package app.camerax.sizes

// A controller with an enabled switch that DeferredAction (mode 1) sets and then applies with update.
interface PlayerController {
    var enabled: Boolean

    fun update(force: Boolean)
}
