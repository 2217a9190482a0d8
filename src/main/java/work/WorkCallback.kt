package work

import tasks.Task

// The callback that ImageLoadTask takes with a work item: its modes use it as the completion (2) and as the task (3).
interface WorkCallback : WorkCompletion, Task
