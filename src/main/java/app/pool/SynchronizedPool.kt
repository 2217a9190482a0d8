package app.pool

import androidx.core.util.Pools

/**
 * A [Pools.SimplePool] whose [acquire] and [release] are synchronized.
 * @property lock The lock both operations synchronize on.
 */
class SynchronizedPool(capacity: Int) : Pools.SimplePool<Any>(capacity) {
    val lock = Any()

    override fun acquire(): Any? = synchronized(lock) { super.acquire() }

    override fun release(pooledData: Any): Boolean = synchronized(lock) { super.release(pooledData) }
}
