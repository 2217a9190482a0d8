package app.camera2

import app.camera.factory.DispatchResult

/** A check before a capture that may be skipped. */
interface CameraCheck {
    val isDisabled: Boolean
    suspend fun checkPhysicalZoom(capture: suspend () -> DispatchResult?): Boolean
}
