package task

/** A unit of work handed to the audio workers. */
interface Task
