package app.values

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/** Holder of a reference, read and written atomically. */
class ObjectState(initial: Any?, @JvmField val trace: StateDefaults) {
    @Volatile
    var value: Any? = initial

    fun compareAndSet(expect: Any?, update: Any?): Boolean = updater.compareAndSet(this, expect, update)

    fun getAndSet(update: Any?): Any? = updater.getAndSet(this, update)

    companion object {
        private val updater: AtomicReferenceFieldUpdater<ObjectState, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(ObjectState::class.java, Any::class.java, "value")
    }
}
