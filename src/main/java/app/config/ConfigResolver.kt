package app.config

import android.media.EncoderProfiles
import android.media.MediaFormat
import app.recording.OutputSettings

/** Picks a video encoder's MIME type and, where the camera has one, the encoder profile to follow. */
object ConfigResolver {
    class Resolved(@JvmField val mimeType: String, @JvmField val profile: EncoderProfiles.VideoProfile?)

    /** The first of [profiles]' video profiles whose HDR format is [dynamicRange]; else H.264 with no profile. */
    @JvmStatic
    fun resolve(dynamicRange: Int, settings: OutputSettings, profiles: EncoderProfiles?): Resolved {
        val profile = profiles?.videoProfiles?.firstOrNull { it != null && it.hdrFormat == dynamicRange }
        return Resolved(profile?.mediaType ?: MediaFormat.MIMETYPE_VIDEO_AVC, profile)
    }
}
