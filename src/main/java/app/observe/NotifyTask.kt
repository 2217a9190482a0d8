package app.observe

import app.dispatch2.StateObserver

/** Tells an observer a value on its executor (SwitchRunnable kind 23 makes kind 6). */
class NotifyTask(@JvmField val kind: Int, @JvmField val observer: StateObserver, @JvmField val value: Any?) : Runnable {
    override fun run() {
        observer.onNewData(value)
    }
}
