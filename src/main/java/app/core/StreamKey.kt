package app.core

/** Names one stream. */
data class StreamKey(val id: Int)
