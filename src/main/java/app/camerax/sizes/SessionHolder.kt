package app.camerax.sizes

import session.SessionState

// Holds the session that DeferredAction (mode 2) switches active, updating it while it is started.
interface SessionHolder {
    val session: Session

    interface Session {
        var active: Boolean
        val state: SessionState

        fun update()
    }
}
