package app.errors

/** A codec query that failed. */
class CodecQueryException(message: String, cause: Throwable) : Exception(message, cause)
