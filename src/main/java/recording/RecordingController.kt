package recording

import codec.OutputConfig
import encoding.EncodedData
import encoding.EncodedDataCopy
import encoding.OutputInfo

/** Routes encoded samples to the active recording, keeping them while a pending one is started. */
class RecordingController {
    @JvmField
    var audioState = AudioState.ENABLED

    @JvmField
    var activeRecording: RecordingSession? = null

    @JvmField
    var pendingRecording: RecordingSession? = null

    @JvmField
    var suspended = false

    @JvmField
    val bufferedData = ArrayList<EncodedData>()

    @JvmField
    var outputInfo: OutputInfo? = null

    @JvmField
    var outputConfig: OutputConfig? = null

    // The recording in progress, and the error it is to finish with once the encoders stop.
    @JvmField
    var session: RecordingSession? = null

    @JvmField
    var pendingErrorCode = 0

    @JvmField
    var pendingErrorCause: Throwable? = null

    /** Finishes the recording in progress with the error code (0 none) and its cause. */
    fun finish(errorCode: Int, cause: Throwable?) {
        val session = session!!
        session.finished = true
        session.errorCode = errorCode
        session.error = cause
    }

    /** Makes the pending recording the active one and writes the samples kept meanwhile to it. */
    fun startPendingRecording(session: RecordingSession?) {
        activeRecording = pendingRecording
        pendingRecording = null
        for (data in bufferedData) writeData(data, session)
        bufferedData.clear()
    }

    fun writeData(data: EncodedData, session: RecordingSession?) {
        (session ?: activeRecording)!!.written.add(EncodedDataCopy(data))
    }
}
