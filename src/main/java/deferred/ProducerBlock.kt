package deferred

import com.google.firebase.messaging.B_2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** The producer of a flow's values: it sends none and keeps the flow open until it is cancelled. */
class ProducerBlock(private val owner: B_2, private val completion: Continuation<*>?) : suspend (ProducerScope<Any?>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Any?>) {
        scope.awaitClose()
    }
}
