package app.recording

import android.util.Range

/** A recording's output settings: [spec] is the bitrate range it asks for (null: any). */
class OutputSettings(@JvmField val spec: Range<Int>?)
