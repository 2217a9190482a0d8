package app.recording

/** The states of a video encoder's setup (app.encoding.Task). */
enum class SetupState {
    NOT_INITIALIZED,
    INITIALIZING,
    PENDING_RELEASE,
    READY,
    RELEASED,
}
