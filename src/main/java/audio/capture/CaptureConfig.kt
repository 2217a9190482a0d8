package audio.capture

/**
 * One recording's settings: [capabilities] is the audio source, [sampleRate] the bit rate, [bitDepth] the sampling
 * rate and [format] the output file's path.
 */
class CaptureConfig(
    val format: String?,
    val codec: AudioCodec,
    val sampleRate: Int,
    val bitDepth: Int,
    val channelCount: Int,
    val capabilities: Int,
)
