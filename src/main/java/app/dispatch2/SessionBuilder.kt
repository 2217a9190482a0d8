package app.dispatch2

import android.hardware.camera2.params.InputConfiguration
import app.image.DynamicRange
import app.image.ReaderSurface

/** Collects a capture session's surfaces, callbacks and request settings. */
class SessionBuilder {
    val captureConfig = CaptureConfig()
    val surfaces = ArrayList<ReaderSurface>()
    val cameraCallbacks = ArrayList<Any>()
    var inputConfiguration: InputConfiguration? = null

    fun addSurface(surface: ReaderSurface, quality: DynamicRange, mirrorMode: Int) {
        surfaces.add(surface)
    }

    class CaptureConfig {
        var templateType = -1
        val callbacks = ArrayList<Any>()

        fun addCallback(callback: Any) {
            callbacks.add(callback)
        }
    }
}
