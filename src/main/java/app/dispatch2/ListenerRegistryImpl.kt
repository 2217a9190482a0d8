package app.dispatch2

/** A registry of its owner's listeners (SwitchRunnable kind 12). */
class ListenerRegistryImpl(owner: ListenerRegistry) : ListenerRegistry(owner)
