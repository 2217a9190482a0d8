package app.errors

/** A camera query that failed. */
class CameraQueryException(cause: Throwable) : Exception(cause)
