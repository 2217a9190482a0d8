package app.camera.factory

import kotlinx.coroutines.CompletableDeferred

/**
 * A task on [target], run when what it waits on completes: kind 0 completes [target] (a deferred), kind 1 the close
 * request [target]'s completion; kind 5 wraps a map.
 */
class TaskInvoker(val target: Any?, val kind: Int) : (Throwable?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(cause: Throwable?) {
        when (kind) {
            0 -> (target as CompletableDeferred<Unit>).complete(Unit)
            1 -> (target as KeyedAction).completion.complete(Unit)
        }
    }
}
