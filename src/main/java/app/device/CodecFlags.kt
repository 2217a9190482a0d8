package app.device

/** A device check of the video-capture quirks; no device matches. */
object CodecFlags {
    @JvmStatic fun isEnabled() = false
}
