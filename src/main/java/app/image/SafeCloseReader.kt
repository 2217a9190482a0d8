package app.image

import android.view.Surface

/** A reader that is closed once, whoever asks first. */
class SafeCloseReader(val reader: FrameReader) {
    private var closed = false
    val surface: Surface? get() = reader.reader.surface
    val width get() = reader.width
    val height get() = reader.height

    fun imageFormat() = reader.format

    @Synchronized
    fun safeClose() {
        if (!closed) {
            closed = true
            reader.reader.close()
        }
    }
}
