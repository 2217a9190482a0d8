package app.pipeline

/** A state change of a camera session. */
sealed class StateEvent

/** The session of the camera [id] started. */
class StartEvent(val id: String) : StateEvent()

/** The session of the camera [id] stopped. */
class StopEvent(val id: String) : StateEvent()

/** The session is idle. */
object IdleEvent : StateEvent()
