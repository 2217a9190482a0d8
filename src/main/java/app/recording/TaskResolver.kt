package app.recording

import app.adapters.FutureAdapter
import app.encoding.EncoderSetup
import java.util.concurrent.CompletableFuture

/** Keeps an encoder setup's future: [which] 0 the ready-to-release one, 1 the released one. */
class TaskResolver(private val task: EncoderSetup, private val which: Int) : FutureAdapter.Resolver {
    override fun attach(future: CompletableFuture<Any?>) {
        if (which == 0) task.primaryFuture = future else task.secondaryFuture = future
    }
}
