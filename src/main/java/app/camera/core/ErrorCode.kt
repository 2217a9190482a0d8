package app.camera.core

/** A camera error as the camera stack numbers it. */
data class ErrorCode(val code: Int)
