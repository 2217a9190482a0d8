package app.futureutil

import java.util.concurrent.CompletableFuture

/** A future that has already failed with [error] (SwitchRunnable kind 11 makes kind 1). */
class FailedResult(error: Throwable, @JvmField val kind: Int) : CompletableFuture<Any?>() {
    init {
        completeExceptionally(error)
    }
}
