/*
 * Answers whether a camera lists capability value 0, the camera2 backward-compatible capability,
 * among its REQUEST_AVAILABLE_CAPABILITIES. A build whose fingerprint equals one fixed string is
 * answered true without querying the camera. Otherwise the id is validated, characteristics are
 * read through CameraContext, and camera access failures are rethrown as CameraQueryException.
 */
package app.media

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.util.Log
import app.camera.factory.CharacteristicsSource
import app.core.KeyWrapper
import app.errors.CameraQueryException
import app.pipeline.CameraContext
import com.solretra.zfdcegdky.np.NPStringFog

object CameraCapabilityChecker {
    /** Whether the camera reports the backward-compatible capability. */
    @JvmStatic
    @Throws(CameraQueryException::class)
    fun isBackwardCompatible(context: CameraContext, cameraId: String): Boolean {
        val isMatchingBuild = Build.FINGERPRINT == NPStringFog.decode("")
        val tag = NPStringFog.decode("")
        if (isMatchingBuild) {
            if (Logger.isLoggable(3, tag)) {
                Log.d(
                    tag,
                    NPStringFog.decode("")
                )
            }
            // This short-circuit skips validation, so any cameraId, even one that does not exist,
            // returns true on that build.
            return true
        }
        return try {
            KeyWrapper.validate(cameraId)
            val characteristics = CameraContext.getCharacteristics(context, cameraId)
            val availableCapabilities =
                (characteristics as CharacteristicsSource).get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES) as IntArray?
            if (availableCapabilities != null) {
                // A missing capability array counts as not backward compatible.
                availableCapabilities.contains(0)
            } else false
        } catch (e: CameraAccessException) {
            if (Logger.isLoggable(6, tag)) {
                Log.e(
                    tag,
                    NPStringFog.decode("") + cameraId,
                    e
                )
            }
            // Only CameraAccessException is wrapped; it is logged with the camera id when the tag
            // allows level 6, then rethrown so callers handle one checked type.
            throw CameraQueryException(e)
        }
    }
}
