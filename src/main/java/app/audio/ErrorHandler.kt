package app.audio

import task.Task

/** Callbacks that do nothing. */
object ErrorHandler {
    fun onError(task: Task, error: Throwable) {}
    fun onStarted(task: Task) {}
    fun onFinished(task: Task) {}
}
