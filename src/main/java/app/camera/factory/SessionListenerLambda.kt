package app.camera.factory

import com.google.firebase.messaging.B_2
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** Hears the listener's events (the flow it holds) and wakes every waiter of [waiter] on each one naming [requestId]. */
class SessionListenerLambda(private val listener: B_2, private val requestId: String, private val waiter: TimedWaiter) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (listener.fourth as Flow<*>).collect { event ->
            if (event == requestId) waiter.sessions.forEach { it.complete(Unit) }
        }
    }
}

/** Waits until [signal] is given. */
class SignalAwaiter(private val signal: CompletableDeferred<Unit>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = signal.await()
}
