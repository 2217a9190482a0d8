/*
 * Builds a Pipeline with the list as its single source, a new Throttler and the caller's scope.
 * The executor is wrapped with 3 and then in a TaskWrapper, and the result is nested in two Chain
 * layers.
 */
package app.media

import app.executor.ExecutorWrapper
import app.pipeline.ListSource
import app.pipeline.Pipeline
import app.pipeline.TaskWrapper
import app.scope.CoroutineScopeHolder
import app.state.Chain
import app.throttle.Throttler

fun createPipeline(
    items: List<Any?>,
    scope: CoroutineScopeHolder,
    rawExecutor: ExecutorWrapper,
): Chain {
    val executor = TaskWrapper(ExecutorWrapper(rawExecutor, 3))
    val interceptor = Throttler()
    val source = ListSource(items, null)
    val pipeline = Pipeline(executor, listOf(source), interceptor, scope)
    return Chain(Chain(pipeline))
}
