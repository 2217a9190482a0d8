package app.core

/** A request's streams, by key. */
class RequestStreams(private val streams: Map<StreamKey, Any?>) {
    fun streamMap(): Map<StreamKey, Any?> = streams
}
