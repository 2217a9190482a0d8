package util.callback

/** A decoded capture on its way to the bitmap converter: its image format. */
interface DecodedCapture {
    fun imageFormat(): Int
}
