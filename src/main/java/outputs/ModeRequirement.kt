package outputs

import modes.CaptureMode
import requirements.OutputRequirement

/** A requirement that depends on a capture mode. */
interface ModeRequirement : OutputRequirement {
    val mode: CaptureMode
}
