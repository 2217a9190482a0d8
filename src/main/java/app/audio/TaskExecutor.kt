package app.audio

import task.Task

/** Runs a task and gives its result, a [task.TaskFailure] when it failed. */
interface TaskExecutor {
    suspend fun execute(request: Task): Any?
}
