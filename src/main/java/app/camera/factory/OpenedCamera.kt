package app.camera.factory

import app.core.KeyWrapper
import app.session2.SessionHandle
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * An opened camera ([config]) together with the cameras it was opened with ([keys]). One request uses it at a time
 * ([acquire] / the handle's release); [finish] hands it to a request. When it closes, [onClosed] hears its id.
 */
class OpenedCamera(
    val config: RequestConfig,
    val keys: Set<KeyWrapper>,
    scope: CoroutineScope,
    private val onClosed: (String) -> Unit,
) {
    private val gate = Mutex()
    private val closed = CompletableDeferred<Unit>()

    @Volatile
    var current: RequestConfig? = null
        private set

    init {
        scope.launch {
            closed.await()
            onClosed(config.key)
        }
    }

    suspend fun acquire(): SessionHandle? {
        if (closed.isCompleted) return null
        gate.lock()
        if (closed.isCompleted) {
            gate.unlock()
            return null
        }
        return SessionHandle(gate)
    }

    fun finish(config: RequestConfig, handle: SessionHandle) {
        current = config
        handle.release()
    }

    fun cancel() {
        closed.complete(Unit)
    }

    suspend fun awaitDone() {
        closed.await()
    }
}
