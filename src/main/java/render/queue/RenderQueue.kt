package render.queue

import java.util.function.Supplier

/** The queue that renders captures: [submit] queues capture [index] of [count] and gives its result. */
interface RenderQueue {
    val configProvider: Supplier<*>

    fun submit(index: Int, count: Int): Any?
}
