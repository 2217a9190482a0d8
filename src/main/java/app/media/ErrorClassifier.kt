package app.media

import android.hardware.camera2.CameraAccessException

/** The camera error code of a failure: a refused camera access gives its reason, anything else 0 (none). */
object ErrorClassifier {
    @JvmStatic
    fun classify(error: Throwable): Int = (error as? CameraAccessException)?.reason ?: 0
}
