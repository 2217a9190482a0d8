package app.profiles

import android.media.EncoderProfiles
import android.media.MediaCodecInfo
import android.util.Range
import android.util.Size
import androidx.core.util.Supplier
import app.dispatch2.SourceInfo
import app.encoder.DataSpace
import app.encoder.VideoConfig

/** A video encoder config that follows the camera's encoder profile (SwitchRunnable kind 11). */
class ProfileConfigSupplier : Supplier<VideoConfig> {
    var mimeType: String? = null
    var sourceInfo: SourceInfo? = null
    var spec: Range<Int>? = null
    var resolution: Size? = null
    var profile: EncoderProfiles.VideoProfile? = null
    var dynamicRange = 0
    var frameRateRange: Range<Int>? = null

    /** The profile's codec profile, frame rate (unless a range is asked) and bitrate (within the spec's range). */
    override fun get(): VideoConfig {
        val videoProfile = checkNotNull(profile)
        val frameRate = frameRateRange?.upper ?: videoProfile.frameRate
        val bitrate = spec?.clamp(videoProfile.bitrate) ?: videoProfile.bitrate
        return VideoConfig(
            checkNotNull(mimeType),
            videoProfile.profile,
            sourceInfo,
            checkNotNull(resolution),
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
            DataSpace.DEFAULT,
            frameRate,
            frameRate,
            1,
            bitrate,
        )
    }
}
