package app.session

import app.encoder.CodecState
import callback.MultiCallback
import java.util.concurrent.Executor

/** An encoder's output side: its state and the callback (with its executor) that SwitchRunnable (kind 17) sets. */
class OutputSession {
    @JvmField
    var state = CodecState.CONFIGURED

    @JvmField
    var callbackExecutor: Executor? = null

    @JvmField
    var callback: MultiCallback? = null
}
