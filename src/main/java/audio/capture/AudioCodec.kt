package audio.capture

/** The audio encoders that a [CaptureConfig] can ask for. */
enum class AudioCodec { AAC, AAC_ELD, HE_AAC, AMR_NB, AMR_WB, OPUS }
