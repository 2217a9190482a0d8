package app.pool

import app.core.ComponentFactory

/**
 * A [ComponentFactory] whose [acquire] and [release] are synchronized.
 * @property lock The lock both operations synchronize on.
 */
class SynchronizedPool(capacity: Int) : ComponentFactory(capacity) {
    val lock = Any()

    override fun acquire(): Any? = synchronized(lock) { super.acquire() }

    override fun release(pooledData: Any): Boolean = synchronized(lock) { super.release(pooledData) }
}
