package storage

import effect.ProcessorNode
import effect.SurfaceRequest

/** Hands a surface request to a processor node. */
class SetInputTask(private val kind: Int, private val node: ProcessorNode, private val request: SurfaceRequest) : Runnable {
    override fun run() {
        node.input = request
    }
}
