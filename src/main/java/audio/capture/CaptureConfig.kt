package audio.capture

/** One recording's settings: the output file's path, the encoder, bit rate, sampling rate, channels and audio source. */
class CaptureConfig(
    val path: String?,
    val codec: AudioCodec,
    val bitRate: Int,
    val sampleRate: Int,
    val channelCount: Int,
    val audioSource: Int,
)
