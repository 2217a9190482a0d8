package task

/** The result of a task that failed with [error]. */
class TaskFailure(val error: Throwable)
