package app.values

/** The trace that the state holders are made with (none). */
object StateDefaults
