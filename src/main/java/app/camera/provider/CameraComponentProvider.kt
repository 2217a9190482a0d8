package app.camera.provider

import android.content.Context
import java.util.ArrayDeque
import java.util.concurrent.ScheduledExecutorService
import org.apache.poi.hslf.record.ImageCloser

/**
 * A queue of at most [capacity] items; the oldest one is handed to [onRemove] when a new one comes.
 * Made with a context, it is what a [ServiceClient] binds with ([store]) and runs its work on ([executor]).
 */
class CameraComponentProvider private constructor(
    val capacity: Int,
    private val onRemove: ImageCloser?,
    @JvmField val store: Any?,
    @JvmField val executor: Any?,
) {
    constructor(capacity: Int, onRemove: ImageCloser) : this(capacity, onRemove, null, null)

    constructor(store: Context, executor: ScheduledExecutorService) : this(0, null, store, executor)

    private val items = ArrayDeque<Any>()

    @Synchronized
    fun enqueue(item: Any) {
        items.addLast(item)
        if (items.size > capacity) onRemove!!.onRemove(items.removeFirst())
    }

    @Synchronized
    fun dequeue(): Any = items.removeFirst()

    @Synchronized
    fun isEmpty(): Boolean = items.isEmpty()
}
