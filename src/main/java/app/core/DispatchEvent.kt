package app.core

/** A request's streams, by key. */
class DispatchEvent(private val streams: Map<StreamKey, Any?>) {
    fun streamMap(): Map<StreamKey, Any?> = streams
}
