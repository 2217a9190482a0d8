package app.adapters

import java.util.concurrent.CompletableFuture

/** Makes a future and hands it to a resolver that completes it. */
object FutureAdapter {
    fun interface Resolver {
        fun attach(future: CompletableFuture<Any?>)
    }

    /** A resolver's failure fails the future. */
    @JvmStatic
    fun create(resolver: Resolver): CompletableFuture<Any?> {
        val future = CompletableFuture<Any?>()
        try {
            resolver.attach(future)
        } catch (e: Exception) {
            future.completeExceptionally(e)
        }
        return future
    }
}
