package app.camera.factory

import app.core.KeyWrapper
import kotlinx.coroutines.CompletableDeferred

/** A request to the camera request coordinator. */
sealed class PendingAction

/** Open the camera of [config] (and the [keys] it depends on) for [owner]. */
class CompletionAction(val config: RequestConfig, val keys: List<KeyWrapper>, val owner: ResourceCloser) : PendingAction()

/** Close an opened camera. */
class CancelAction(val future: OpenedCamera) : PendingAction()

/** Close the camera with this id; [completion] is done once it is closed. */
class KeyedAction(val key: String) : PendingAction() {
    val completion = CompletableDeferred<Unit>()
}

/** Close every camera; [completion] is done once they are closed. */
class ChannelAction : PendingAction() {
    val completion = CompletableDeferred<Unit>()
}
