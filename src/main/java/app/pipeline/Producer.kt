package app.pipeline

import Q6.c_2
import app.session2.SessionHandle

/** Hands out a [SessionHandle] once [gate] has been locked. */
class Producer {

    val gate = c_2()

    suspend fun await(): SessionHandle {
        gate.c()
        return SessionHandle(gate)
    }
}
