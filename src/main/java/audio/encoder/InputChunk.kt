package audio.encoder

internal class InputChunk(val data: ByteArray) {
    var position: Int = 0
}
