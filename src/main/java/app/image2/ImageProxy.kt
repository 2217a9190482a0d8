package app.image2

import app.core.Unwrappable

/** A wrapped image that is closed when no longer used. */
interface ImageProxy : Unwrappable, AutoCloseable
