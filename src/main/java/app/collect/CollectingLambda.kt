package app.collect

import app.camera.factory.Collector
import app.pool.ResultSink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** Collects [flow] into a [Collector] that forwards to [collector]. */
class CollectingLambda(val flow: Flow<Any?>, val collector: ResultSink) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        flow.collect(Collector(collector, 2))
    }
}
