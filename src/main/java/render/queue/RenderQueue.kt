package render.queue

/** The queue that renders captures: [submit] queues capture [index] of [count] and gives its result. */
interface RenderQueue {
    fun submit(index: Int, count: Int): Any?
}
