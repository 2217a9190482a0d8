package app.media

import android.media.MediaCodecInfo
import android.media.MediaFormat
import app.media4.MuxerWrapper
import audio.capture.CaptureConfig
import audio.processing.Processor

/** AAC in an MPEG-4 file, encoded by a codec that the device offers. */
class AacCodecSelector : CodecSelector() {
    override fun getMimeType(): String = MediaFormat.MIMETYPE_AUDIO_AAC

    override fun createByName(name: String?): Processor = MuxerWrapper().apply { open(0, name!!) }

    override fun createFormat(config: CaptureConfig): MediaFormat =
        MediaFormat.createAudioFormat(getMimeType(), config.bitDepth, config.channelCount).apply {
            setInteger(MediaFormat.KEY_BIT_RATE, config.sampleRate)
            setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
        }

    override val isHardwareBacked = false
}
