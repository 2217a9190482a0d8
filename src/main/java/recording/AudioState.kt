package recording

/** Whether a recording takes audio. */
enum class AudioState { ENABLED, DISABLED }
