package modes

/** A requirement's capture mode. */
enum class CaptureMode {
    PREVIEW, ON, OFF
}
