package work

import tasks.Task

// Runs work items; ImageLoadTask (modes 2 and 3) hands it an item to complete or to run.
interface WorkRunner {
    fun complete(item: WorkItem, id: Long, completion: WorkCompletion)

    fun runTask(item: WorkItem, id: Long, task: Task)
}
