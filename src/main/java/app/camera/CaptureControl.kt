package app.camera

import app.dispatch2.SessionBuilder
import app.dispatch2.OutputSurface
import app.dispatch2.CaptureRequestInfo
import app.image.CapturedImage

/** Zero-shutter-lag capture: keeps recent frames to reprocess one into a still image. */
interface CaptureControl {
    fun configureSession(sessionBuilder: SessionBuilder)
    fun reset()
    fun isSuspended(): Boolean
    fun isEnabled(): Boolean
    fun setEnabled(enabled: Boolean)
    fun setSuspended(suspended: Boolean)
    fun takeImage(): CapturedImage?
    fun isCompatible(surface: OutputSurface, request: CaptureRequestInfo): Boolean
}
