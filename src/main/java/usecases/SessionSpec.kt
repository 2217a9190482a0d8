package usecases

import requirements.OutputRequirement

/** A session's requirements and its configurations. */
class SessionSpec(@JvmField val requirements: List<OutputRequirement>, @JvmField val configs: Any?)
