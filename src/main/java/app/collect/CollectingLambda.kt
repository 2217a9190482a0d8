package app.collect

import H6.F_2
import K6.h_2
import app.camera.factory.Collector
import app.pool.ResultSink

/** Collects [flow] into a [Collector] that forwards to [collector]. */
class CollectingLambda(val flow: h_2, val collector: ResultSink) : suspend (F_2) -> Unit {

    override suspend fun invoke(scope: F_2) {
        flow.collect(Collector(collector, 2))
    }
}
