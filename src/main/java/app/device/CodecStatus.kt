package app.device

/** A device check of the image-analysis quirk; the devices it matches are in no file, so none matches. */
object CodecStatus {
    @JvmStatic fun isActive() = false
}
