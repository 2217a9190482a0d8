package effect

import java.util.concurrent.atomic.AtomicBoolean

/** A node that processes camera frames: it takes surface requests until released. */
class ProcessorNode {
    @JvmField
    val released = AtomicBoolean(false)

    @JvmField
    var input: SurfaceRequest? = null

    /** Runs [task]; [onFailure] if the node refuses it. */
    fun submit(task: Runnable, onFailure: Runnable) {
        try {
            task.run()
        } catch (e: RuntimeException) {
            onFailure.run()
        }
    }

    fun release() {
        released.set(true)
    }
}
