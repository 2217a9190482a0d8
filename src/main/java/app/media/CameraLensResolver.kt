/*
 * Resolves a lens-facing constant to a camera id using two fixed ids. Each branch validates and
 * queries one of them and, if its reported LENS_FACING matches the requested side, returns the
 * other. A null lens, a missing facing value or an unhandled lens constant gives null, and a
 * CameraLookupException is logged and also turned into null.
 */
package app.media

import android.hardware.camera2.CameraCharacteristics
import android.util.Log
import app.camera.factory.CharacteristicsSource
import app.connection.CameraLookupException
import app.core.KeyWrapper
import app.pipeline.CameraContext
import com.solretra.zfdcegdky.np.NPStringFog

object CameraLensResolver {
    @JvmStatic
    fun findCameraIdForLensFacing(context: CameraContext, lens: Int?): String? {
        // A null lens returns before any validation or camera lookup.
        if (lens == null) {
            return null
        }
        return try {
            val cameraId0 = NPStringFog.decode("")
            val cameraId1 = NPStringFog.decode("")
            // Only LENS_FACING_BACK and LENS_FACING_FRONT are handled; other values such as
            // LENS_FACING_EXTERNAL fall through to null.
            when (lens) {
                CameraCharacteristics.LENS_FACING_BACK -> {
                    KeyWrapper.validate(cameraId1)
                    val cameraCharacteristics =
                        CameraContext.getCharacteristics(context, cameraId1) as CharacteristicsSource
                    val cameraFacing =
                        cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) as Int?
                    if (cameraFacing != null && cameraFacing == CameraCharacteristics.LENS_FACING_BACK) {
                        return cameraId0
                    }
                }

                CameraCharacteristics.LENS_FACING_FRONT -> {
                    KeyWrapper.validate(cameraId0)
                    val characteristics =
                        CameraContext.getCharacteristics(context, cameraId0) as CharacteristicsSource
                    val cameraFacing = characteristics.get(CameraCharacteristics.LENS_FACING) as Int?
                    if (cameraFacing != null && cameraFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                        return cameraId1
                    }
                }
            }
            null
        } catch (e: CameraLookupException) {
            val tag = NPStringFog.decode("")
            if (Logger.isLoggable(6, tag)) {
                Log.e(tag, NPStringFog.decode(""))
            }
            null
        }
    }
}
