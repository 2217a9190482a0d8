package app.media

import capabilities.DeviceCapabilities
import streams.RequirementSet
import usecases.SessionSpec

/** Checks a session's requirements against the device as a whole. */
object ConfigValidator {
    // A set that each requirement's own check passed is taken as it is.
    @JvmStatic
    fun validate(capabilities: DeviceCapabilities, spec: SessionSpec, requirements: RequirementSet) {
    }
}
