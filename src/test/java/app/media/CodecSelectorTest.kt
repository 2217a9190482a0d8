package app.media

import android.media.MediaCodecInfo
import android.media.MediaFormat
import app.media4.MuxerWrapper
import audio.capture.AudioCodec
import audio.capture.CaptureConfig
import audio.encoder.EncoderThread
import audio.listener.RecorderListener
import audio.processing.Processor
import audio.capture.RecorderState
import audio.recorder.RecordingThread
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList

/** The caller's selector: AAC in an MPEG-4 file, encoded by a codec that the device offers. */
private class AacCodecSelector : CodecSelector() {
    override fun getMimeType(): String = MediaFormat.MIMETYPE_AUDIO_AAC

    override fun createByName(name: String?): Processor = MuxerWrapper().apply { open(0, name!!) }

    override fun createFormat(config: CaptureConfig): MediaFormat =
        MediaFormat.createAudioFormat(getMimeType(), config.sampleRate, config.channelCount).apply {
            setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate)
            setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
        }

    override val isHardwareBacked = false
}

@RunWith(RobolectricTestRunner::class)
class CodecSelectorTest {
    private val sink = RecordingThread(object : RecorderListener {
        override fun onStateChanged(state: RecorderState) {}
        override fun reportError(e: Exception) {}
    }) {}
    private val config = CaptureConfig("out.m4a", AudioCodec.AAC, 128000, 44100, 1, 1)

    @Test
    fun refusesAFormatThatNoEncoderOffers() {
        try {
            AacCodecSelector().selectCodec(config, sink)
            fail()
        } catch (expected: Exception) {
        }
    }

    // MediaCodecList reads the device's codecs once, so the offered one is added in a test of its own
    @Test
    fun picksTheOfferedEncoder() {
        val format = AacCodecSelector().createFormat(config)
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("test.aac.encoder").setIsEncoder(true)
                .setCapabilities(
                    MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply { profile = MediaCodecInfo.CodecProfileLevel.AACObjectLC })).build()
                ).build()
        )
        val (encoder, _) = AacCodecSelector().selectCodec(config, sink)
        assertEquals("test.aac.encoder", (encoder as EncoderThread).codecName)
    }
}
