package app.text

import android.graphics.Bitmap
import android.text.Layout

/** Builds a [Caption]; a value not set stays unset (-Float.MAX_VALUE, Int.MIN_VALUE). */
class CaptionBuilder {
    @JvmField var text: CharSequence? = null
    @JvmField var bitmap: Bitmap? = null
    @JvmField var textAlignment: Layout.Alignment? = null
    @JvmField var multiRowAlignment: Layout.Alignment? = null
    @JvmField var line = -Float.MAX_VALUE
    @JvmField var lineType = Int.MIN_VALUE
    @JvmField var lineAnchor = Int.MIN_VALUE
    @JvmField var position = -Float.MAX_VALUE
    @JvmField var positionAnchor = Int.MIN_VALUE
    @JvmField var textSizeType = Int.MIN_VALUE
    @JvmField var textSize = -Float.MAX_VALUE
    @JvmField var size = -Float.MAX_VALUE
    @JvmField var bitmapHeight = -Float.MAX_VALUE
    @JvmField var windowColorSet = false
    @JvmField var windowColor = 0xFF000000.toInt()
    @JvmField var verticalType = Int.MIN_VALUE
    @JvmField var shearDegrees = 0f
    @JvmField var zIndex = 0

    fun build(): Caption = Caption(
        text, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position, positionAnchor,
        size, bitmapHeight, windowColorSet, windowColor, textSizeType, textSize, verticalType, shearDegrees, zIndex
    )
}
