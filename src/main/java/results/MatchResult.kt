package results

import streams.RequirementSet

/** The outcome of looking for requirements that a session supports. */
sealed interface MatchResult

/** The requirements found. */
class Match(@JvmField val requirements: RequirementSet) : MatchResult

/** No supported set was found. */
object NoMatch : MatchResult
