package audio.encoder

interface Encoder {
    fun queueData(bytes: ByteArray)
    fun prepare()
    fun shutdown()
}
