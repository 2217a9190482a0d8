package app.connection

/** A camera look-up that the camera service refused. */
class CameraLookupException(cause: Throwable) : Exception(cause)
