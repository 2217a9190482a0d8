package app.bridge

import io.flutter.plugin.common.MethodChannel

/** Posted to reply success with [value] to a method call; [kind] is the number callers pass (0). */
class ReplySuccessWith(
    @JvmField val result: MethodChannel.Result,
    @JvmField val value: Any?,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        result.success(value)
    }
}
