package app.image

import android.util.Size
import android.view.Surface
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

/** A surface given to a capture session; [terminationFuture] completes once it is closed. */
class ReaderSurface(val surface: Surface, val size: Size, val format: Int) {
    private var completer: CallbackToFutureAdapter.Completer<Any>? = null
    val terminationFuture: ListenableFuture<Any> = CallbackToFutureAdapter.getFuture { completer = it; this }

    fun close() {
        completer?.set(Unit)
    }
}
