package app.errors

// A file that a reader does not take as its format
class FormatException(cause: Throwable) : IllegalArgumentException(cause.message, cause)
