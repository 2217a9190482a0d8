/*
 * Picks an audio encoder for a capture configuration. Subclasses provide the MIME type, the
 * MediaFormat built from the config, a name-based Processor factory and whether the
 * hardware-backed path applies. selectCodec either wraps the format in a BufferEncoder directly or
 * scans the platform's encoders and builds an EncoderThread for the first one that accepts the
 * format. supportsFormat may rewrite bitrate, sample rate and channel count toward what a codec
 * allows, using nearestValue to snap to allowed values. As a result, the format returned beside
 * the encoder can differ from the one first created.
 */
package app.media

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.util.Log
import audio.encoder.BufferEncoder
import audio.encoder.EncoderThread
import audio.processing.Processor
import audio.capture.CaptureConfig
import audio.recorder.RecordingThread
import com.solretra.zfdcegdky.np.NPStringFog
import java.io.IOException
import kotlin.math.abs

abstract class CodecSelector {
    abstract fun getMimeType(): String
    @Throws(IOException::class, IllegalAccessException::class)
    abstract fun createByName(name: String?): Processor
    abstract fun createFormat(config: CaptureConfig): MediaFormat
    abstract val isHardwareBacked: Boolean

    open fun selectCodec(config: CaptureConfig, recorder: RecordingThread): Pair<Any, MediaFormat> {
        val mediaFormat = createFormat(config)
        if (isHardwareBacked) {
            return Pair(BufferEncoder(config, this, mediaFormat, recorder), mediaFormat)
        }
        // Argument 0 is MediaCodecList.REGULAR_CODECS, so only codecs usable for normal playback
        // and recording are listed.
        val mediaCodecList = MediaCodecList(0)
        var codecName: String? = null
        // The first encoder in the platform's list order that passes supportsFormat is chosen.
        for (mediaCodecInfo in mediaCodecList.codecInfos) {
            if (mediaCodecInfo.isEncoder) {
                try {
                    // getCapabilitiesForType throws IllegalArgumentException for a codec that does
                    // not handle this MIME type; such codecs are skipped.
                    val capabilitiesForType =
                        mediaCodecInfo.getCapabilitiesForType(getMimeType())
                    // supportsFormat edits the shared mediaFormat, so changes made while testing a
                    // rejected codec remain when the next codec is tested and in the returned
                    // pair.
                    if (capabilitiesForType != null && supportsFormat(
                            capabilitiesForType,
                            config,
                            mediaFormat
                        )
                    ) {
                        codecName = mediaCodecInfo.name
                        break
                    }
                } catch (ignored: IllegalArgumentException) {
                }
            }
        }
        // Finding no matching encoder ends selection with a plain Exception whose message includes
        // the format.
        if (codecName == null) {
            throw Exception(NPStringFog.decode("") + mediaFormat + NPStringFog.decode(""))
        }
        return Pair(EncoderThread(config, this, mediaFormat, recorder, codecName), mediaFormat)
    }

    open fun supportsFormat(
        capabilities: MediaCodecInfo.CodecCapabilities,
        config: CaptureConfig,
        mediaFormat: MediaFormat
    ): Boolean {
        // A format accepted unchanged needs no adjustment.
        if (capabilities.isFormatSupported(mediaFormat)) {
            return true
        }
        val audioCapabilities = capabilities.audioCapabilities
        if (audioCapabilities != null) {
            val bitrateRange = audioCapabilities.bitrateRange
            // The bitrate is clamped into the codec's range; with a range of 8000 to 320000, a
            // requested 500000 becomes 320000.
            var bitrate = config.bitRate
            if (bitrateRange.lower > bitrate) {
                bitrate = bitrateRange.lower
            } else if (bitrateRange.upper < bitrate) {
                bitrate = bitrateRange.upper
            }
            mediaFormat.setInteger(NPStringFog.decode(""), bitrate)
            val supportedSampleRates = audioCapabilities.supportedSampleRates
            if (supportedSampleRates != null) {
                // Sample rates are snapped only when the codec reports a discrete list; otherwise
                // the configured rate stays.
                setSampleRate(mediaFormat, nearestValue(config.sampleRate, supportedSampleRates))
            }
            // The channel count is snapped to either 1 or the codec's maximum, never a value
            // between them; requesting 2 with a maximum of 8 gives 1, since 2 is 1 away from 1 and
            // 6 away from 8.
            setChannels(
                mediaFormat,
                nearestValue(
                    config.channelCount,
                    intArrayOf(1, audioCapabilities.maxInputChannelCount)
                )
            )
        }
        // This final check decides the result; without audio capabilities it repeats the first
        // check on the unchanged format.
        return capabilities.isFormatSupported(mediaFormat)
    }

    open fun setChannels(format: MediaFormat, channelCount: Int) {
        format.setInteger(NPStringFog.decode(""), channelCount)
    }

    open fun setSampleRate(format: MediaFormat, sampleRate: Int) {
        format.setInteger(NPStringFog.decode(""), sampleRate)
    }

    companion object {
        @JvmStatic
        fun nearestValue(value: Int, values: IntArray): Int {
            var mIn = 0
            var mDif = abs(values[0] - value)
            for (i in 1 until values.size) {
                val dif: Int = abs(values[i] - value)
                if (dif < mDif) {
                    mIn = i
                    mDif = dif
                }
            }
            // The allowed values are logged only when the requested value had to be changed.
            if (value != values[mIn]) {
                val msg = StringBuilder(NPStringFog.decode(""))
                msg.append(values.indices.map { values[it] })
                val TAG = NPStringFog.decode("")
                Log.d(TAG, msg.toString())
                kotlin.collections.unsigned.a_2.v(values[mIn], NPStringFog.decode(""), TAG)
            }
            return values[mIn]
        }
    }
}
