package app.pipeline

import kotlinx.coroutines.CompletableDeferred

/** Holds the job that an output's result completes. */
abstract class JobHolder {
    val job = CompletableDeferred<Any?>()
}
