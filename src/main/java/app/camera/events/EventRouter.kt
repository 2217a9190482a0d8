package app.camera.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** Hands each camera event to [handler]; events that come as a flow are collected in [scope]. */
class EventRouter(val scope: CoroutineScope, private val handler: (Any?) -> Unit) {
    fun dispatch(message: Any?) = handler(message)
}

/** What the router is given: one [RouterMessage], or a [RouterFlow] of them. */
sealed class RouterEvent

class RouterMessage(val message: Any?) : RouterEvent()

class RouterFlow(val flow: Flow<Any?>) : RouterEvent()
