package http

/** A request that failed before an answer came. */
class RequestError(cause: Throwable?) : Exception(cause)
