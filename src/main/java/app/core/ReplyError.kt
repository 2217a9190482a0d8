package app.core

import io.flutter.plugin.common.MethodChannel

/** Posted to reply an error to a method call; [kind] is the number callers pass (1). */
class ReplyError(
    @JvmField val kind: Int,
    @JvmField val result: MethodChannel.Result,
    @JvmField val errorCode: String,
    @JvmField val errorMessage: String?,
    @JvmField val errorDetails: Any?
) : Runnable {
    override fun run() {
        result.error(errorCode, errorMessage, errorDetails)
    }
}
