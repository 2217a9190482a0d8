package app.pipeline

/** How far a [StreamSession] has come. */
enum class StreamState { STARTED, STREAM_RESULTS_COMPLETE, FRAME_INFO_COMPLETE, COMPLETE }
