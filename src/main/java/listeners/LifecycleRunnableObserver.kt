/*
 * Adds an observer to a registration's list and runs its runnable when the lifecycle reaches the
 * target state. It removes the observer and runs the runnable again when the lifecycle leaves that
 * state, and it unregisters the observer on destroy.
 */
package listeners

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleRunnableObserver(
    val target: ListenerRegistration,
    val targetState: Lifecycle.State,
    val observer: ObserverEntry,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val runnable = target.runnable
        val observers = target.observers
        // Only CREATED, STARTED and RESUMED have an upward event. For any other state, expected is
        // null, so the first branch never matches.
        val expected = when (targetState) {
            Lifecycle.State.CREATED -> Lifecycle.Event.ON_CREATE
            Lifecycle.State.STARTED -> Lifecycle.Event.ON_START
            Lifecycle.State.RESUMED -> Lifecycle.Event.ON_RESUME
            else -> null
        }
        // Branches are checked in order. For STARTED, ON_START adds and ON_STOP removes. For
        // CREATED, downFrom gives ON_DESTROY, which the unregister branch catches first.
        when (event) {
            expected -> {
                observers.add(observer)
                runnable.run()
            }
            Lifecycle.Event.ON_DESTROY -> target.unregister(observer)
            Lifecycle.Event.downFrom(targetState) -> {
                observers.remove(observer)
                runnable.run()
            }
            else -> {}
        }
    }
}
