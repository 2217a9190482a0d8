package session

// The state of a session, as DeferredAction (mode 2) compares it.
enum class SessionState {
    STARTED,
}
