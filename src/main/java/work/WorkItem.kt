package work

// A unit of work that a WorkRunner completes or runs.
interface WorkItem
