package camera

/** A surface can't be had: its edge is closed. */
class SurfaceException(message: String?) : Exception(message)
