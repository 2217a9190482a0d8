package app.recording

import android.media.EncoderProfiles
import app.encoder.ObserverTable
import app.encoder.VideoConfig
import app.encoding.EncoderSetup
import java.util.concurrent.Executor

/**
 * A recorder's video side: the output settings it observes, the camera's encoder profiles, and the encoder setup in
 * force (SwitchRunnable kind 11 replaces it for a new surface request).
 */
class RecordingController(
    @JvmField val codecSource: (VideoConfig) -> Any,
    @JvmField val sequentialExecutor: Executor,
    @JvmField val executor: Executor,
    @JvmField val outputSource: ObserverTable,
    @JvmField val profiles: EncoderProfiles?,
    @JvmField val dataSpaceQuirkEnabled: Boolean,
) {
    @JvmField
    var setupTask = EncoderSetup(codecSource, sequentialExecutor, executor)

    @JvmField
    var videoConfig: VideoConfig? = null

    @JvmField
    var pendingRestart = false

    fun hasPendingRestart(): Boolean = pendingRestart
}
