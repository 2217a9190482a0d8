package streams

import requirements.OutputRequirement

/** The requirements a session is checked with. */
class RequirementSet(@JvmField val requirements: List<OutputRequirement>)
