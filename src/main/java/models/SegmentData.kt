package models

/**
 * One segment as AnalyticsMapper.encodeSegments sends it; kind 0 segments are not sent.
 */
class SegmentData(
    val kind: Int,
    val name: Any?,
    val label: Any?,
    val active: Any?,
    val startedAt: Any?,
)
