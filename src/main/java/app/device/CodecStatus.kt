package app.device

/** A device check of the image-analysis quirk; no device matches. */
object CodecStatus {
    @JvmStatic fun isActive() = false
}
