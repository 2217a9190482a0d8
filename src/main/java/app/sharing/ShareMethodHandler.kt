/*
 * Routes Flutter method-channel calls to ShareManager. Each known method requires Map arguments
 * and calls share or shareFiles. A method name ending in a given suffix marks a deferred call: its
 * Result is parked in ShareResultListener and answered from the activity result. Other calls are
 * answered with null here; unknown methods get notImplemented.
 */
package app.sharing

import app.camera.factory.ShareManager

import com.solretra.zfdcegdky.np.NPStringFog

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.IOException

/**
 * MethodChannel 入口，仅做参数解析与回调编排；具体逻辑委派给 [ShareManager]。
 */
class ShareMethodHandler(
    private val manager: ShareManager,
    private val resultListener: ShareResultListener
) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Derived once from the suffix before dispatch; true means this handler never replies on
        // success, ShareResultListener does.
        val unavailable = call.method.endsWith(NPStringFog.decode(""))
        val methodName = call.method

        when (methodName) {
            NPStringFog.decode("") -> {
                // require throws IllegalArgumentException for non-Map arguments, so nothing is
                // shared on a malformed call.
                require(call.arguments is Map<*, *>) { NPStringFog.decode("") }
                // The text argument is forced with as String, so a missing value throws; the
                // second value is null and waiting is off.
                manager.share(
                    call.argument<String>(NPStringFog.decode("")) as String,
                    null,
                    false
                )
                if (!unavailable) result.success(null)
            }

            NPStringFog.decode(""), NPStringFog.decode("") -> {
                require(call.arguments is Map<*, *>) { NPStringFog.decode("") }
                // On false, tryStart has already answered this Result with an error, so returning
                // is the whole handling.
                if (unavailable && !resultListener.tryStart(result)) return
                manager.share(
                    call.argument<String>(NPStringFog.decode("")) as String,
                    call.argument<String>(NPStringFog.decode("")),
                    unavailable
                )
                if (!unavailable) {
                    // 内层分支不会执行
                    if (unavailable) {
                        result.success(NPStringFog.decode(""))
                    } else {
                        result.success(null)
                    }
                }
            }

            NPStringFog.decode(""), NPStringFog.decode("") -> {
                require(call.arguments is Map<*, *>) { NPStringFog.decode("") }
                if (unavailable && !resultListener.tryStart(result)) return
                try {
                    // The first list is mandatory (!! throws if absent); the other list and both
                    // strings may be null.
                    manager.shareFiles(
                        call.argument<List<String>>(NPStringFog.decode(""))!!,
                        call.argument<List<String>>(NPStringFog.decode("")),
                        call.argument<String>(NPStringFog.decode("")),
                        call.argument<String>(NPStringFog.decode("")),
                        unavailable
                    )
                    if (!unavailable) {
                        // 内层分支不会执行
                        if (unavailable) {
                            result.success(NPStringFog.decode(""))
                        } else {
                            result.success(null)
                        }
                    }
                } catch (e: IOException) {
                    // A deferred call that failed never gets an activity result, so the pending
                    // slot is released before replying with the error.
                    if (unavailable) resultListener.clear()
                    result.error(NPStringFog.decode(""), e.message, null)
                }
            }

            else -> result.notImplemented()
        }
    }
}
