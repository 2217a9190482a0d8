package completion

import java.util.concurrent.CompletableFuture

/** Completes the future it was handed. */
class Completer(@JvmField val future: CompletableFuture<Any?>) {
    fun set(value: Any?): Boolean = future.complete(value)
}
