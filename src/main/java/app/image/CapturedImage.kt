package app.image

import android.media.Image

/** A frame from the camera. */
class CapturedImage(val image: Image) : AutoCloseable {
    override fun close() = image.close()
}
