/*
 * Handles Dart's reply to a notification-tap call for MainActivity. On success it may record a
 * trace, then clears the activity's pending tap only if it is still this payload. Errors and
 * not-implemented replies are only logged and leave the pending tap set.
 */
package app.plugin

import android.util.Log
import com.solretra.zfdcegdky.MainActivity
import com.solretra.zfdcegdky.np.NPStringFog
import io.flutter.plugin.common.MethodChannel

class NotificationReplyResult(
    val activity: MainActivity,
    val payload: MutableMap<Any?, Any?>,
) : MethodChannel.Result {
    override fun success(result: Any?) {
        // trim lets surrounding whitespace still match; a missing key gives null, which never
        // matches.
        val entryValue = payload[NPStringFog.decode("")]?.toString()?.trim()
        if (entryValue == NPStringFog.decode("")) {
            activity.recordNotificationReplyTrace(NPStringFog.decode(""), payload)
        }
        // Only clear the pending tap if it is this very payload
        if (activity.pendingNotificationTap === payload) {
            activity.pendingNotificationTap = null
        }
    }

    override fun error(
        errorCode: String,
        errorMessage: String?,
        errorDetails: Any?,
    ) {
        Log.w(NPStringFog.decode(""), NPStringFog.decode("") + errorCode + NPStringFog.decode("") + errorMessage)
    }

    override fun notImplemented() {
        Log.w(NPStringFog.decode(""), NPStringFog.decode(""))
    }
}
