package app.device

/** Device checks of the video-capture quirks; no device matches. */
object CodecQuirks {
    @JvmStatic fun isLegacy() = false
    @JvmStatic fun isBroken() = false
    @JvmStatic fun isSlow() = false
    @JvmStatic fun isDelayed() = false
    @JvmStatic fun isStuck() = false
    @JvmStatic fun isFlashBug() = false
    @JvmStatic fun isNoisy() = false
}
