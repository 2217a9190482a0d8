package app.pipeline

import android.hardware.camera2.CameraManager
import app.core.CameraCharacteristicsSource

/** The device's cameras by id. */
class CameraRepository(private val manager: CameraManager) {
    fun getComponent(id: String): CameraCharacteristicsSource = CameraCharacteristicsSource(manager.getCameraCharacteristics(id))
}
