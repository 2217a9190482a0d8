/*
 * Guards a Flutter method call's result so only the first reply is delivered: each of the three
 * reply methods checks and sets the shared replied flag, then posts the matching callback object
 * to a handler on the main looper.
 */
package app.bridge

import android.os.Handler
import android.os.Looper
import app.core.ReplyError
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class ChannelReply(
    @JvmField val call: MethodCall,
    @JvmField val result: MethodChannel.Result
) {

    @JvmField
    var replied = false

    init {
        // the returned value is not used
        mainHandler.hasMessages(0)
    }

    fun replySuccess() {
        if (replied) return
        replied = true
        // The result is delivered later on the main thread, not inside this call.
        mainHandler.post(ReplySuccess(result, 0))
    }

    fun replySuccessWith(success: Any?) {
        if (replied) return
        replied = true
        mainHandler.post(ReplySuccessWith(result, success, 0))
    }

    fun replyError(errorCode: String, errorMessage: String? = null, errorDetails: Any? = null) {
        if (replied) return
        replied = true
        mainHandler.post(ReplyError(1, result, errorCode, errorMessage, errorDetails))
    }

    companion object {
        @JvmField
        val mainHandler = Handler(Looper.getMainLooper())
    }
}
