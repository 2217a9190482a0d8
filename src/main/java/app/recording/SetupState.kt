package app.recording

/** The states of a video encoder's setup (app.encoding.EncoderSetup). */
enum class SetupState {
    NOT_INITIALIZED,
    INITIALIZING,
    PENDING_RELEASE,
    READY,
    RELEASED,
}
