package app.media

import android.media.MediaCodecInfo
import android.media.MediaFormat
import audio.capture.AudioCodec
import audio.capture.CaptureConfig
import audio.encoder.EncoderThread
import audio.listener.RecorderListener
import audio.capture.RecorderState
import audio.recorder.RecordingThread
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList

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
