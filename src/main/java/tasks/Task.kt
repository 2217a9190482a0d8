package tasks

// A task that a WorkRunner runs for a work item.
interface Task
