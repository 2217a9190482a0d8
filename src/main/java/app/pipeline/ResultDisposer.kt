package app.pipeline

/** Takes an output's result (or error) and closes what was kept of it. */
interface ResultDisposer : AutoCloseable {
    fun dispose(value: Any?)
}
