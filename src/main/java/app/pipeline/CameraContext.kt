package app.pipeline

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import app.connection.CameraLookupException
import app.core.CameraCharacteristicsSource

/** The device's camera service. */
class CameraContext(val manager: CameraManager) {
    companion object {
        /** The characteristics of camera [cameraId]; a refused look-up throws [CameraLookupException]. */
        @JvmStatic
        fun getCharacteristics(context: CameraContext, cameraId: String): CameraCharacteristicsSource =
            try {
                CameraCharacteristicsSource(context.manager.getCameraCharacteristics(cameraId))
            } catch (e: CameraAccessException) {
                throw CameraLookupException(e)
            }
    }
}
