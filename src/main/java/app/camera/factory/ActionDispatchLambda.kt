package app.camera.factory

/**
 * Lambda to dispatch a pending action to the processor method for its type
 */
class ActionDispatchLambda(private val owner: ActionProcessor, private val item: PendingAction) {
    suspend fun run() {
        when (item) {
            is CompletionAction -> owner.processCompletion(item)
            is CancelAction -> owner.processCancel(item)
            is KeyedAction -> owner.processKeyed(item)
            is ChannelAction -> owner.processChannel(item)
        }
    }
}
