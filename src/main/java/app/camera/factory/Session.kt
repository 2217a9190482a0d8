package app.camera.factory

import android.hardware.camera2.CameraDevice
import app.pipeline.StartEvent
import app.pipeline.StateEvent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * A capture session on [target]: its [state] (the last event, or ClosedState), whether it is [active], the
 * [manager] that lists it, and [closedSignal], done once it is torn down. Guarded by [lock].
 */
class Session(val target: CameraDevice, val manager: SessionManager, val scope: CoroutineScope) {
    val lock = Any()
    var state: Any? = null
    var active = false
    val closedSignal = CompletableDeferred<Unit>()

    fun applyEvent(event: StateEvent) {
        synchronized(lock) {
            state = event
            active = event is StartEvent
        }
    }
}

/** The open sessions; guarded by [lock]. */
class SessionManager {
    val lock = Any()
    val sessions: MutableCollection<Session> = mutableListOf()
}
