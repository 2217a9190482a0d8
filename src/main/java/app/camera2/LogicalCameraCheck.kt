/*
 * Decides whether the physical lens that a logical multi-camera reports in a capture result has a
 * measured-to-baseline ratio below 1.0. A lazily computed enabled flag gates the check. When the
 * check is disabled, the API level is below Q, or no capture result, physical ID or ratio can be
 * obtained, it answers true so the caller proceeds. Otherwise the physical ID selects a component
 * from the repository, and the sensor calculator supplies both the measured value and a baseline
 * derived from that component's width and height.
 */
package app.camera2

import android.hardware.camera2.CaptureResult
import android.os.Build
import android.util.Log
import app.camera.factory.CameraDependencyFactory
import app.camera.factory.DispatchResult
import app.core.KeyWrapper
import app.di.ServiceContainer
import app.pipeline.CameraRepository
import app.sensor.SensorCalculator
import com.solretra.zfdcegdky.np.NPStringFog

class LogicalCameraCheck(
    val cameraSource: ServiceContainer,
    private val cameraRepository: CameraRepository,
    private val sensorCalculator: SensorCalculator
) : CameraCheck {

    /**
     * Evaluated once on first access, and enabled only when the factory call returns a non-null
     * value; later reads reuse the cached result.
     */
    private val enabledLazy =
        lazy { CameraDependencyFactory(this, 14).invoke() != null }

    override val isDisabled get() = !enabledLazy.value

    override suspend fun checkPhysicalZoom(capture: suspend () -> DispatchResult?): Boolean {
        val tag = NPStringFog.decode("")
        Log.d(tag, NPStringFog.decode("") + enabledLazy.value)
        
        if (!enabledLazy.value) {
            return true // Not applicable, proceed
        }

        // The active-physical-ID capture result key only exists from API 29 (Q), so older versions
        // cannot report which lens is active.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Log.w(tag, NPStringFog.decode(""))
            return true
        }

        // The capture lambda runs only after the cheap gates pass, so no capture is requested when
        // the check is disabled or unsupported.
        val request = capture()

        if (request == null) {
            Log.w(tag, NPStringFog.decode(""))
            return true
        }

        val physicalId = request[CaptureResult.LOGICAL_MULTI_CAMERA_ACTIVE_PHYSICAL_ID] as String?

        if (physicalId == null) {
            Log.w(tag, NPStringFog.decode(""))
            return true
        }

        KeyWrapper.validate(physicalId)

        val component = cameraRepository.getComponent(physicalId)
        // Ratio of the measured value to the component's baseline; null when it cannot be computed
        val zoom: Float? =
            try {
                val measured = sensorCalculator.measure(component)
                // A baseline failure is rethrown as IllegalStateException with the original as its
                // cause, and the outer catch turns it into a null ratio like any other failure.
                val baseline =
                    try {
                        SensorCalculator.baseline(
                            SensorCalculator.width(component),
                            SensorCalculator.height(component)
                        )
                    } catch (e: Exception) {
                        throw IllegalStateException(NPStringFog.decode(""), e)
                    }
                measured / baseline
            } catch (e: Exception) {
                Log.e(tag, NPStringFog.decode(""), e)
                null
            }

        if (zoom != null) {
            Log.d(tag, NPStringFog.decode("") + physicalId + NPStringFog.decode("") + zoom)
            // For example, a measured 0.6 over a baseline of 1.0 gives 0.6 and returns true, while
            // a ratio of exactly 1.0 returns false.
            return zoom < 1.0f
        }

        Log.w(tag, NPStringFog.decode(""))
        return true
    }
}
