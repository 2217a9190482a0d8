package app.camera.factory

import android.hardware.camera2.CaptureResult

/** A capture's result. */
class DispatchResult(private val result: CaptureResult) {
    operator fun <T> get(key: CaptureResult.Key<T>): T? = result.get(key)
}
