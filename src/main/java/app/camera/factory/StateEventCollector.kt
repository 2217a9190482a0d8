/*
 * Feeds state events into a session. Kind 0 accepts StartEvent and StopEvent values, throws
 * IllegalStateException unless the event's id equals the id of the session's target, and passes
 * matching events to applyEvent. Any other kind ignores the value and applies IdleEvent.
 */
package app.camera.factory

import app.pipeline.IdleEvent
import app.pipeline.StartEvent
import app.pipeline.StateEvent
import app.pipeline.StopEvent
import com.solretra.zfdcegdky.np.NPStringFog
import kotlinx.coroutines.flow.FlowCollector

/**
 *  Lambda to handle state events.
 */
class StateEventCollector(val owner: Session, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) { when (kind) {
        0 -> {
            // A value that is not a StateEvent fails this cast, and StateEvent types other than
            // start and stop pass through the when without effect.
            val event = value as StateEvent
            when {
                event is StartEvent -> {
                    // The event must carry this session's id
                    val startEvent: StartEvent = event
                    if (startEvent.id != owner.target.id) throw IllegalStateException(NPStringFog.decode(""))
                    owner.applyEvent(event)
                }
                event is StopEvent -> {
                    // The event must carry this session's id
                    val stopEvent: StopEvent = event
                    if (stopEvent.id != owner.target.id) throw IllegalStateException(NPStringFog.decode(""))
                    owner.applyEvent(event)
                }
            }
        }
        else -> {
            owner.applyEvent(IdleEvent)
        }
    } }
}
