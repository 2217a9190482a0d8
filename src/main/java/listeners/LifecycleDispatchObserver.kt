/*
 * One lifecycle observer with two uses, selected by kind. With kind 0, first and second are a
 * ListenerRegistration and its ObserverEntry, and the entry is unregistered on ON_DESTROY. With
 * any other kind, they are a back-press dispatcher and an activity, and ON_CREATE links the
 * activity's onBackInvokedDispatcher to it. Other events are ignored. The casts depend on kind, so
 * mismatched arguments throw ClassCastException.
 */
package listeners

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.activity.OnBackPressedDispatcher as BackDispatcher
import android.app.Activity as HostActivity

class LifecycleDispatchObserver(
    val kind: Int,
    val first: Any,
    val second: Any,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                val registration = first as ListenerRegistration
                val observer = second as ObserverEntry
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> registration.unregister(observer)
                    else -> {}
                }
            }
            else -> {
                val backDispatcher = first as BackDispatcher
                val activity = second as HostActivity
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        val dispatcher = activity.onBackInvokedDispatcher
                        backDispatcher.setOnBackInvokedDispatcher(dispatcher)
                    }
                    else -> {}
                }
            }
        }
    }
}
