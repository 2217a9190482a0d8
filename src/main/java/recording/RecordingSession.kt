package recording

import encoding.EncodedData

/** One recording: the samples written to it, and once finished, with what error. */
class RecordingSession {
    @JvmField
    val written = ArrayList<EncodedData>()

    @JvmField
    var finished = false

    @JvmField
    var errorCode = 0

    @JvmField
    var error: Throwable? = null
}
