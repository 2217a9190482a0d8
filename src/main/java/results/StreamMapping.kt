package results

import requirements.OutputRequirement

/** A requirement with the stream use cases that it maps to. */
class StreamMapping(@JvmField val useCases: String, @JvmField val requirement: OutputRequirement)
