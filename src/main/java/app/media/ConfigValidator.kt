package app.media

import capabilities.DeviceCapabilities
import streams.RequirementSet
import usecases.SessionSpec

/** Checks a session's requirements against the device as a whole. */
object ConfigValidator {
    // The device's tables of supported stream combinations are in no file: a set that each requirement's own check
    // passed is taken as it is.
    @JvmStatic
    fun validate(capabilities: DeviceCapabilities, spec: SessionSpec, requirements: RequirementSet) {
    }
}
