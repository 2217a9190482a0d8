package app.camera.factory

import app.pool.ResultSink
import kotlinx.coroutines.flow.FlowCollector

/** Hands each value of a flow to a [ResultSink]. */
class Collector(val sink: ResultSink, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        sink.accept(value)
    }
}
