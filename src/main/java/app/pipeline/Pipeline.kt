package app.pipeline

import app.scope.CoroutineScopeHolder
import app.throttle.Throttler

/** The sources, executor, interceptor and scope that one pipeline runs with. */
class Pipeline(
    val executor: TaskWrapper,
    val sources: List<ListSource>,
    val interceptor: Throttler,
    val scope: CoroutineScopeHolder,
)
