/*
 * Opens the camera identified by key through the owner's camera device, passing the callback, and
 * returns null whether or not an Exception occurs. On failure it logs the wrapped key and, when
 * ErrorClassifier gives a nonzero code, reports a CAMERA2_EXCEPTION error event to the callback.
 */
package app.camera.factory

import android.util.Log
import app.auth2.CameraDevice
import app.camera.core.ErrorCode
import app.core.KeyWrapper
import app.media.ErrorClassifier
import com.solretra.zfdcegdky.np.NPStringFog

/**
 *  Lambda to trigger camera open operations and report failures to the callback
 */
class ExceptionReportingLambda(val owner: Owner, val key: String, val callback: NetSettings, ) {
    suspend fun run(): Any? = try {
        (owner.cameraDevice as CameraDevice).open(key, callback)
        null
    } catch (ex: Exception) {
        Log.w(TAG, "${NPStringFog.decode("")}${KeyWrapper(key)}", ex)
        val errorCode = ErrorClassifier.classify(ex)
        if (errorCode != 0) callback.report(null, ErrorEvent(ErrorType.CAMERA2_EXCEPTION, ErrorCode(errorCode), ex, 2))
        ErrorClassifier.classify(ex)
        null
    }
    companion object {
        private val TAG: String = NPStringFog.decode("")
    }
}
