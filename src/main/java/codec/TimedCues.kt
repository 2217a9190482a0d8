package codec

/** Captions with their start and duration, in microseconds. */
class TimedCues(@JvmField val startTimeUs: Long, @JvmField val durationUs: Long, @JvmField val cues: List<*>)
