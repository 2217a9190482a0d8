package storage

/** Told the outcome of a storage step. */
interface ResultCallback {
    fun onSuccess(result: Any?)

    fun onError(e3: Exception)
}
