package app.pipeline

import kotlinx.coroutines.sync.Mutex
import app.session2.SessionHandle

/** Hands out a [SessionHandle] once [gate] has been locked. */
class Producer {

    val gate = Mutex()

    suspend fun await(): SessionHandle {
        gate.lock()
        return SessionHandle(gate)
    }
}
