package app.encoder

/** The states of a video encoder (CodecController). */
enum class CodecState {
    CONFIGURED,
    STARTED,
    PAUSED,
    PENDING_START,
    PENDING_START_PAUSED,
    PENDING_RELEASE,
    ERROR,
    RELEASED,
}
