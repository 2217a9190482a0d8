package app.camera.factory

import android.hardware.camera2.CameraCharacteristics

/** Reads a camera's characteristics by key. */
interface CharacteristicsSource {
    fun <T> get(key: CameraCharacteristics.Key<T>): T?
}
