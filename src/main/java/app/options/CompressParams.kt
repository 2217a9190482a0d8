package app.options

import android.graphics.Bitmap

/** Image compression request read from a method call: target sizes, format, quality and delay. */
class CompressParams(
    @JvmField val minWidth: Int,
    @JvmField val minHeight: Int,
    @JvmField val format: Bitmap.CompressFormat,
    @JvmField val quality: Int,
    @JvmField val delay: Long,
)
