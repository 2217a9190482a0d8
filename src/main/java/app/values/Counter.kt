package app.values

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/** Holder of an int, read and written atomically. */
class Counter(initial: Int, @JvmField val trace: StateDefaults) {
    @Volatile
    var value: Int = initial

    fun decrementAndGet(): Int = updater.decrementAndGet(this)

    companion object {
        @JvmField
        val updater: AtomicIntegerFieldUpdater<Counter> = AtomicIntegerFieldUpdater.newUpdater(Counter::class.java, "value")
    }
}
