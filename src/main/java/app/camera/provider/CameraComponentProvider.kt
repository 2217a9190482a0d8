package app.camera.provider

import java.util.ArrayDeque
import org.apache.poi.hslf.record.L0_2

/** A queue of at most [capacity] items; the oldest one is handed to [onRemove] when a new one comes. */
class CameraComponentProvider(val capacity: Int, private val onRemove: L0_2) {
    private val items = ArrayDeque<Any>()

    @Synchronized
    fun enqueue(item: Any) {
        items.addLast(item)
        if (items.size > capacity) onRemove.onRemove(items.removeFirst())
    }

    @Synchronized
    fun dequeue(): Any = items.removeFirst()

    @Synchronized
    fun isEmpty(): Boolean = items.isEmpty()
}
