package app.camera.factory

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay

/**
 * Lambda that waits for the owner's pending signal and then pauses for two seconds.
 */
class StartDelayLambda(private val owner: Owner) {
    suspend fun run() {
        (owner.store as CompletableDeferred<*>).await()
        delay(2000L)
    }
}
