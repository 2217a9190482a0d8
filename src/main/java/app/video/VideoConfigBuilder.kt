package app.video

import android.util.Size
import app.dispatch2.SourceInfo
import app.encoder.DataSpace
import app.encoder.VideoConfig

/** Builds a VideoConfig from a copy of another with some values changed (SwitchRunnable kind 11). */
class VideoConfigBuilder {
    var mimeType: String? = null
    var profile = 0
    var timebase: SourceInfo? = null
    var resolution: Size? = null
    var colorFormat = 0
    var dataSpace = DataSpace.DEFAULT
    var frameRate = 0
    var captureFrameRate = 0
    var keyFrameInterval = 0
    var bitrate = 0

    fun build(): VideoConfig = VideoConfig(
        checkNotNull(mimeType),
        profile,
        timebase,
        checkNotNull(resolution),
        colorFormat,
        dataSpace,
        frameRate,
        captureFrameRate,
        keyFrameInterval,
        bitrate,
    )
}
