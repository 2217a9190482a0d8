package effect

import android.graphics.Matrix
import android.graphics.Rect
import camera.SurfaceException
import pipeline.CameraHandle

/** A stream between two nodes of the camera pipeline: its surface, its geometry and who uses it. */
class SurfaceEdge(
    @JvmField val targets: Int,
    @JvmField val format: Int,
    @JvmField val streamSpec: StreamSpec,
    @JvmField val sensorMatrix: Matrix,
    @JvmField val hasCameraTransform: Boolean,
    @JvmField val cropRect: Rect,
    @JvmField val rotationDegrees: Int,
    @JvmField val targetRotation: Int,
    @JvmField val mirroring: Boolean
) {
    @JvmField
    val settableSurface = SettableSurface()

    @JvmField
    var hasConsumer = false

    @JvmField
    val closeListeners = ArrayList<Runnable>()

    private val invalidatedListeners = ArrayList<Runnable>()
    private var closed = false

    fun checkNotClosed() {
        check(!closed) { "Edge is already closed." }
    }

    /** A request for this edge's surface, for [camera]. */
    @Throws(SurfaceException::class)
    fun createSurfaceRequest(camera: CameraHandle?, forProcessor: Boolean): SurfaceRequest {
        if (closed) throw SurfaceException(null)
        return SurfaceRequest(streamSpec.getResolution(), camera, settableSurface.getSurface())
    }

    fun addOnInvalidatedListener(listener: Runnable) {
        invalidatedListeners.add(listener)
    }

    fun close() {
        closed = true
        closeListeners.forEach(Runnable::run)
    }
}
