package work

// What a WorkRunner completes a work item with.
interface WorkCompletion
