package encoder

/** Told an encoder's error: 1 for a codec error, 0 for any other. */
interface ErrorSink {
    fun onError(code: Int, message: String?, cause: Throwable)
}
