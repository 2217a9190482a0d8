package app.device

/** A device check of the video-capture quirks; the devices it matches are in no file, so none matches. */
object CodecFlags {
    @JvmStatic fun isEnabled() = false
}
