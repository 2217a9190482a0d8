package app.task

import app.image.CapturedImage

/**
 * A capture pipeline's processing node, as [DecodeTask] runs a request through it: its input's decoder and bitmap
 * converter, the formats its input edge carries, and the two ways a request ends (an image in memory, or the
 * request's outputs written), which are left to the node that does them.
 */
abstract class ProcessingNode(
    @JvmField val decoder: Operation,
    @JvmField val bitmapConverter: Operation,
    @JvmField val input: Edge,
) {
    abstract fun processInMemory(request: ProcessingRequest): CapturedImage

    abstract fun processToOutput(request: ProcessingRequest): app.core.CapturedImage

    /** One step of the node: turns its input into its output. */
    fun interface Operation {
        fun process(input: Any): Any
    }

    /** The node's input edge: the image formats it carries. */
    class Edge(@JvmField val formats: Set<Int>)
}
