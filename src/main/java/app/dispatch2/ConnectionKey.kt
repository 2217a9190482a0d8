package app.dispatch2

/** A request's key with the callback that SwitchRunnable (kind 0) tells of its outcome: an error, or the user ids. */
class ConnectionKey(@JvmField val callback: Callback) {
    interface Callback {
        fun onError(error: Throwable)

        fun onSuccess(userIds: List<*>?)
    }
}
