package camera

import effect.SurfaceRequest

/** Run when a processor can't take [request]: the request is cancelled. */
class SurfaceTask(private val request: SurfaceRequest, private val kind: Int) : Runnable {
    override fun run() {
        request.cancel()
    }
}
