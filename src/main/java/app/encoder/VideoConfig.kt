package app.encoder

import android.util.Size
import app.dispatch2.SourceInfo

/** A video encoder's configuration. */
class VideoConfig(
    @JvmField val mimeType: String,
    @JvmField val profile: Int,
    @JvmField val timebase: SourceInfo?,
    @JvmField val resolution: Size,
    @JvmField val colorFormat: Int,
    @JvmField val dataSpace: DataSpace,
    @JvmField val frameRate: Int,
    @JvmField val captureFrameRate: Int,
    @JvmField val keyFrameInterval: Int,
    @JvmField val bitrate: Int,
)
