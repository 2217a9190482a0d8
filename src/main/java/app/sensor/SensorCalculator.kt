package app.sensor

import android.hardware.camera2.CameraCharacteristics
import app.core.CameraCharacteristicsSource
import kotlin.math.hypot

/**
 * A camera's zoom against a normal lens, whose focal length is its sensor's diagonal: [measure] is the shortest
 * focal length, [baseline] the diagonal, so that a ratio under 1 is a wide-angle camera.
 */
class SensorCalculator {
    fun measure(component: CameraCharacteristicsSource): Float =
        component.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)!!.min()

    companion object {
        @JvmStatic
        fun width(component: CameraCharacteristicsSource): Float =
            component.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)!!.width

        @JvmStatic
        fun height(component: CameraCharacteristicsSource): Float =
            component.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)!!.height

        @JvmStatic
        fun baseline(width: Float, height: Float): Float = hypot(width, height)
    }
}
