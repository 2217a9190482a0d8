package models

/**
 * One analytics event as AnalyticsMapper.encodeEvent sends it; [timestamp] is in milliseconds.
 */
class AnalyticsEvent(
    val name: Any,
    val timestamp: Long,
    val width: Any?,
    val size: Any?,
    val quality: Any?,
    val level: Any?,
    val mode: Any?,
    val flagA: Any?,
    val flagB: Any?,
    val offset: Any?,
    val extra: Any?,
    val tag: Any?,
    val label: Any?,
)
