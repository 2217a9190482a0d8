package app.core

/** The state of a camera session once it has been torn down. */
object ClosedState
