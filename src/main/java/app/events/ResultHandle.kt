package app.events

/** Carries the [handle] of a result. */
class ResultHandle(val handle: Any?)
