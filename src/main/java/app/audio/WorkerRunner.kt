package app.audio

import scope.ExecutionScope
import task.Task
import task.TaskFailure

/** Runs [request] on [worker] and rethrows the error of a failed result. */
suspend fun ExecutionScope.WorkerRunner(
    worker: TaskExecutor,
    request: Task
) {
    when (val result = worker.execute(request)) {
        is TaskFailure -> throw result.error  // propagate original
        else -> {}
    }
}
