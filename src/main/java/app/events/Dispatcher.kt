package app.events

/** Carries the [handle] of a result. */
class Dispatcher(val handle: Any?)
