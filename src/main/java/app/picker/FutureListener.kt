package app.picker

/** Told the outcome of a future: its value, or its failure. */
interface FutureListener {
    fun onSuccess(result: Any?)

    fun onFailure(e: Throwable)
}
