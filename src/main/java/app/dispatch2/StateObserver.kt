package app.dispatch2

/** Observes an ObserverTable's value. */
interface StateObserver {
    fun onNewData(value: Any?)
}
