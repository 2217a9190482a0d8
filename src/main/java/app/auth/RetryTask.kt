package app.auth

import task.Task

/** Runs a task, trying again as it sees fit, and gives its result. */
interface RetryTask {
    suspend fun run(task: Task): Any?
}
