package app.tasks

import audio.encoder.EncoderThread
import audio.encoder.InputChunk
import java.util.concurrent.Semaphore

/** A task posted to an encoder's handler: [id] 12 queues a chunk of input, 13 asks for the end of the stream. */
class IdRunnable(val id: Int, val target: Any, val value: Any) : Runnable {
    override fun run() {
        val encoder = target as EncoderThread
        if (id == 12) {
            encoder.queue.addLast(value as InputChunk)
        } else {
            encoder.stopSignal = value as Semaphore
        }
        if (encoder.inputIndex >= 0) encoder.feedInput()
    }
}
