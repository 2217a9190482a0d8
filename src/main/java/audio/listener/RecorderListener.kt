package audio.listener

import audio.capture.RecorderState

/** Told of each state a recorder enters and of an encoder's failure. */
interface RecorderListener {
    fun onStateChanged(state: RecorderState)
    fun reportError(e: Exception)
}
