package app.callback

/** Receives a value once it is ready. */
fun interface ValueCallback {
    fun onValue(value: Any?)
}
