/*
 * Converts analytics models to and from plain string-keyed maps, with every key produced by
 * NPStringFog.decode. The encoders build one map per event or segment and wrap the resulting list
 * under a single key. The decoders read the same kind of map back into a ValueRange or a
 * FeatureConfig. Simple values are copied over as they are, and the decoders use strict casts, so
 * a missing or wrongly typed entry throws rather than falling back to a default.
 */
package analytics

import app.key.FeatureConfig
import app.key.ValueRange
import com.solretra.zfdcegdky.np.NPStringFog
import features.Feature
import models.AnalyticsEvent
import models.SegmentData
import java.util.Locale

/**
 * Shape conversions between analytics models and wire-friendly maps.
 *
 * Two directions:
 *  - Response builders — turn analytics objects into
 *    Map<String, Any?> for transport.
 *  - Config decoders — reverse direction: wire → decoded config
 *    objects.
 */
abstract class AnalyticsMapper {

    companion object {
        /**
         * Serialise one event for transport.
         */
        @JvmStatic
        fun encodeEvent(
            source: AnalyticsEvent,
        ): HashMap<String, Any?> {
            // A fresh HashMap is built on each call, so callers may change the result without
            // touching other events.
            val out = HashMap<String, Any?>()
            out[NPStringFog.decode("")] = source.name.toString()
            // Integer division truncates the timestamp, so 1999 becomes 1 and 2000 becomes 2.
            out[NPStringFog.decode("")] = source.timestamp / 1000
            out[NPStringFog.decode("")] = source.width
            out[NPStringFog.decode("")] = source.size
            out[NPStringFog.decode("")] = source.quality
            out[NPStringFog.decode("")] = source.level
            out[NPStringFog.decode("")] = source.mode
            out[NPStringFog.decode("")] = source.flagA
            out[NPStringFog.decode("")] = source.flagB
            out[NPStringFog.decode("")] = source.offset
            // These two keys are always present with a null value, unlike the optional segment
            // field, which is left out entirely.
            out[NPStringFog.decode("")] = null
            out[NPStringFog.decode("")] = null
            out[NPStringFog.decode("")] = source.extra
            out[NPStringFog.decode("")] = source.tag
            out[NPStringFog.decode("")] = source.label
            return out
        }

        @JvmStatic
        fun encodeEvents(events: List<AnalyticsEvent>): Map<String, Any?> {
            // The list keeps the order of the input, and an empty input still yields the wrapper
            // map holding an empty list.
            val items = events.map { encodeEvent(it) }
            return mapOf(NPStringFog.decode("") to items)
        }

        @JvmStatic
        fun encodeSegments(segments: List<SegmentData>): Map<String, Any?> {
            // Segments whose kind is 0 are dropped before mapping, so the output can be shorter
            // than the input.
            val items = segments
                .filter { it.kind != 0 }
                .map { seg ->
                    val out: MutableMap<String, Any?> = mutableMapOf(
                        NPStringFog.decode("")
                            to seg.name,
                        NPStringFog.decode("")
                            to seg.label,
                        NPStringFog.decode("")
                            to seg.kind,
                        NPStringFog.decode("")
                            to seg.active,
                    )
                    // The start time is added only when it is non-null, so readers must treat a
                    // missing key as "not started".
                    seg.startedAt?.let {
                        out[NPStringFog.decode("")] = it
                    }
                    out
                }
            return mapOf(NPStringFog.decode("") to items)
        }

        @JvmStatic
        fun decodeConfig(map: Map<String, Any?>): ValueRange {
            // A missing key gives the string "null", which makes toLong throw
            // NumberFormatException.
            val first = map[NPStringFog.decode("")].toString().toLong()
            val second = map[NPStringFog.decode("")].toString().toLong()
            // toBoolean is true only for "true" in any letter case, so a missing key or any other
            // text reads as false.
            val third = map[NPStringFog.decode("")].toString().toBoolean()
            return ValueRange(first, second, third)
        }

        /**
         * Decode the per-feature config blob. Unknown features fall
         * back to an empty config.
         */
        @JvmStatic
        fun decodeFeatureConfig(
            map: Map<String, Any?>,
            feature: Feature,
        ): FeatureConfig {
            // Locale.ROOT keeps the lowercasing the same on every device, which avoids locale
            // rules such as the Turkish dotless i.
            val key = feature.name.lowercase(Locale.ROOT)
            // A feature with no entry, or whose entry is not a map, gets a default FeatureConfig
            // rather than an error.
            if (!map.containsKey(key)) return FeatureConfig()
            @Suppress("UNCHECKED_CAST")
            val featureMap = map[key] as? Map<String, Any?>
                ?: return FeatureConfig()

            // Past this point every cast is strict, so a present feature map missing any timing or
            // limit key throws instead of returning defaults.
            val chart = FeatureConfig()
            featureMap[NPStringFog.decode("")] as Boolean
            @Suppress("UNCHECKED_CAST")
            val refreshMap = featureMap[NPStringFog.decode("")] as Map<String, Any?>
            chart.timing = FeatureConfig.Timing().also { r ->
                r.first = refreshMap[NPStringFog.decode("")] as Int
                r.second = refreshMap[NPStringFog.decode("")] as Int
                r.third = refreshMap[NPStringFog.decode("")] as Int
                r.fourth = refreshMap[NPStringFog.decode("")] as Int
                r.enabled = refreshMap[NPStringFog.decode("")] as Boolean
            }
            @Suppress("UNCHECKED_CAST")
            val limitMap = featureMap[NPStringFog.decode("")] as Map<String, Any?>
            chart.limits = FeatureConfig.Limits().also { l ->
                l.first = limitMap[NPStringFog.decode("")] as Int
                l.second = limitMap[NPStringFog.decode("")] as Int
                l.enabled = limitMap[NPStringFog.decode("")] as Boolean
            }
            return chart
        }

    }
}
