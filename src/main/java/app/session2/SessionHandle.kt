package app.session2

import kotlinx.coroutines.sync.Mutex

/** Use of a camera that [gate] guards; [release] hands the gate back. */
class SessionHandle(private val gate: Mutex) {
    fun release() {
        gate.unlock()
    }
}
