package app.image

import android.media.Image

/** A frame from the camera, with the metadata that came with it (if any). */
class CapturedImage @JvmOverloads constructor(val image: Image, val metadata: Any? = null) : AutoCloseable {
    override fun close() = image.close()
}
