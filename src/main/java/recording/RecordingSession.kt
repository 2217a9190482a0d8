package recording

import encoding.EncodedData

/** One recording: the samples written to it. */
class RecordingSession {
    @JvmField
    val written = ArrayList<EncodedData>()
}
