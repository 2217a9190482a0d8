package app.media4

class MuxerException(message: String, cause: Throwable) : Exception(message, cause)
