package usecases

/** An open camera session. */
interface SessionHandle {
    fun close()
}
