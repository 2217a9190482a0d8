package app.executor

/** An executor handle that allows [limit] tasks at a time on [delegate] (only `PipelineFactory` builds one). */
open class ExecutorWrapper(val delegate: ExecutorWrapper?, val limit: Int)
