package app.device

/** Device checks of the video-capture quirks; the lists of devices they match are in no file, so none matches. */
object CodecQuirks {
    @JvmStatic fun isLegacy() = false
    @JvmStatic fun isBroken() = false
    @JvmStatic fun isSlow() = false
    @JvmStatic fun isDelayed() = false
    @JvmStatic fun isStuck() = false
    @JvmStatic fun isFlashBug() = false
    @JvmStatic fun isNoisy() = false
}
