package app.camera.factory

/** Handles each kind of [PendingAction]. */
interface ActionProcessor {
    suspend fun processCompletion(action: CompletionAction)

    suspend fun processCancel(action: CancelAction)

    suspend fun processKeyed(action: KeyedAction)

    suspend fun processChannel(action: ChannelAction)
}
