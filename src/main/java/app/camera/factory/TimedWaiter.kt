/*
 * Starts a SessionListenerLambda on construction, in a scope built from the listener's AppContext
 * dispatcher and a child Job of the listener's job, so either cancelling that job or calling close
 * stops it. Each call to awaitWithTimeout puts a fresh CompletableDeferred in the shared
 * copy-on-write list for the length of one bounded wait.
 */
package app.camera.factory

import app.session2.AppContext
import com.google.firebase.messaging.B_2
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs a listener in its own scope and waits, bounded by a timeout, on the signals it tracks.
 */
class TimedWaiter(listener: B_2, requestId: String) : AutoCloseable {
    val scope = CoroutineScope((listener.second as AppContext).dispatcher + Job(listener.third as Job))
    val sessions = CopyOnWriteArrayList<CompletableDeferred<Unit>>()

    init {
        scope.launch(block = SessionListenerLambda(listener, requestId, this))
    }

    suspend fun awaitWithTimeout(timeoutMs: Long): Boolean {
        val request = CompletableDeferred<Unit>()
        sessions.add(request)
        val result = withTimeoutOrNull(timeoutMs, SignalAwaiter(request))
        // The request is removed once the wait returns, whether it timed out or not, so the list
        // holds only waits that are still in progress.
        sessions.remove(request)
        return result != null
    }

    override fun close() { scope.cancel() }
}
