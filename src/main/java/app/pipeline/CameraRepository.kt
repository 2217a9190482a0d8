package app.pipeline

import android.hardware.camera2.CameraManager
import app.core.AppComponent

/** The device's cameras by id. */
class CameraRepository(private val manager: CameraManager) {
    fun getComponent(id: String): AppComponent = AppComponent(manager.getCameraCharacteristics(id))
}
