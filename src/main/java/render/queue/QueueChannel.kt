package render.queue

/** Hands out the render queue, made when first asked for. */
class QueueChannel(val queue: Lazy<Any>)
