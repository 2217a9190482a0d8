package holders

import androidx.concurrent.futures.CallbackToFutureAdapter

/** Holds the completer of a future once it is attached. */
class CompleterHolder {
    @JvmField
    var completer: CallbackToFutureAdapter.Completer<Any?>? = null
}
