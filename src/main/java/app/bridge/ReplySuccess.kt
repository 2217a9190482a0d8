package app.bridge

import io.flutter.plugin.common.MethodChannel

/** Posted to reply success without a value to a method call; [kind] is the number callers pass (0). */
class ReplySuccess(@JvmField val result: MethodChannel.Result, @JvmField val kind: Int) : Runnable {
    override fun run() {
        result.success(null)
    }
}
