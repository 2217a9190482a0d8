package app.core

/** A stream and its outputs. */
class StreamInfo(val id: Int, val indices: List<Output>) {
    class Output(val index: Int)
}
