package app.pipeline

import app.executor.ExecutorWrapper

/** Runs the pipeline's tasks on [executor]. */
class TaskWrapper(val executor: ExecutorWrapper)
