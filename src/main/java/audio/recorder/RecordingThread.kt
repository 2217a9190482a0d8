package audio.recorder

import audio.listener.RecorderListener

/** Where an encoder hands its output: bytes go to [onAudioData], failures to [owner]. */
class RecordingThread(val owner: RecorderListener, private val onAudioData: (ByteArray) -> Unit) {
    fun postAudioData(bytes: ByteArray) = onAudioData(bytes)
}
