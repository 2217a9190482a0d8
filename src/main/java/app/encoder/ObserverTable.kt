package app.encoder

import app.dispatch2.StateObserver
import java.util.concurrent.Executor

/** An observable value: its observers, each with its executor, and the value now (SwitchRunnable kind 23). */
class ObserverTable {
    @JvmField
    val observers: MutableMap<StateObserver, Executor> = HashMap()

    @JvmField
    var value: Any? = null
}
