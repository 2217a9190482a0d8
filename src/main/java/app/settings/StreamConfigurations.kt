package app.settings

import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Size

/** A camera's stream configurations. */
class StreamConfigurations(private val map: StreamConfigurationMap?) {
    fun outputSizes(format: Int): Array<Size>? = map?.getOutputSizes(format)
}
