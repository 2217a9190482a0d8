package app.dispatch

import kotlinx.coroutines.channels.Channel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Serialises messages: [send] queues one, [processMessages] hands them to [handler] one at a time until [close].
 * A message still queued when the queue closes goes to [onUndelivered]; [onClose] hears the end and its cause.
 */
class Dispatcher(
    private val onClose: (Throwable?) -> Unit,
    private val onUndelivered: (Any, Throwable?) -> Unit,
    private val handler: suspend (Any) -> Unit,
) {
    val started = AtomicBoolean(false)

    /** The request in hand (app.session2.TaskRunnable kind 1 hands it a capture's progress). */
    @JvmField
    var current: Any? = null
    private val queue = Channel<Any>(Channel.UNLIMITED, onUndeliveredElement = { onUndelivered(it, null) })

    fun send(message: Any): Boolean = queue.trySend(message).isSuccess

    fun close(cause: Throwable?) {
        queue.close(cause)
    }

    suspend fun processMessages() {
        var cause: Throwable? = null
        try {
            for (message in queue) {
                handler(message)
            }
        } catch (e: Throwable) {
            cause = e
            throw e
        } finally {
            queue.close(cause)
            onClose(cause)
        }
    }
}
