package requirements

import capabilities.DeviceCapabilities
import outputs.OutputKind
import usecases.SessionSpec

/** An output that a camera session is asked for: its kind, and whether the session and the device can give it. */
interface OutputRequirement {
    fun outputKind(): OutputKind

    fun isSupported(spec: SessionSpec, capabilities: DeviceCapabilities): Boolean
}
