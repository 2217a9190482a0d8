package app.dispatch2

import app.recording.StateListener

/** State listeners kept by a registry and by its owner; SwitchRunnable (kind 12) removes a released one from both. */
open class ListenerRegistry(owner: ListenerRegistry?) {
    @JvmField
    val owner: ListenerRegistry = owner ?: this

    @JvmField
    val listeners: MutableSet<StateListener?> = LinkedHashSet()
}
