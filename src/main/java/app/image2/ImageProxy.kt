package app.image2

import app.core.DispatchRequest

/** A wrapped image that is closed when no longer used. */
interface ImageProxy : DispatchRequest, AutoCloseable
