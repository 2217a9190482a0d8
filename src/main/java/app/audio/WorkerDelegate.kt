package app.audio

import app.auth.RetryTask
import scope.ExecutionScope
import task.Task

/** Runs [request] on [handler] and returns its result. */
suspend fun ExecutionScope.WorkerDelegate(
    handler: RetryTask,
    request: Task
): Any? = handler.run(request)
