package app.core

import android.hardware.camera2.CameraCharacteristics
import app.camera.factory.CharacteristicsSource

/** One camera's characteristics. */
class CameraCharacteristicsSource(private val characteristics: CameraCharacteristics) : CharacteristicsSource {
    override fun <T> get(key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)

    companion object {
        @JvmStatic
        fun isLegacyDevice(component: CameraCharacteristicsSource): Boolean =
            component.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) ==
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
    }
}
