package futures

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.function.BiConsumer
import java.util.function.Function

/** Chains work onto futures. */
object FutureChains {
    @JvmStatic
    fun <I, O> transform(input: CompletableFuture<I>, function: Function<in I, out O>, executor: Executor): CompletableFuture<O> =
        input.thenApplyAsync(function, executor)

    @JvmStatic
    fun <V> addCallback(future: CompletableFuture<V>, callback: BiConsumer<in V, in Throwable?>, executor: Executor) {
        future.whenCompleteAsync(callback, executor)
    }

    /** A future that completes as [input] does; cancelling it leaves [input] running. */
    @JvmStatic
    fun <V> wrap(input: CompletableFuture<V>): CompletableFuture<V> = input.thenApply { it }
}
