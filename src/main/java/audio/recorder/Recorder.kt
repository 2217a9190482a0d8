package audio.recorder

import audio.capture.CaptureConfig

interface Recorder {
    val isActive: Boolean
    val isPaused: Boolean
    fun start(config: CaptureConfig)
    fun getAmplitudes(): ArrayList<Double>
    fun cancel()
    fun pause()
    fun resume()
    fun fetchOutputFile(callback: (String?) -> Unit)
    fun dispose()
}
