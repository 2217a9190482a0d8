package app.text

import android.graphics.Bitmap
import android.text.Layout

/** One caption: a text or a bitmap, with where and how it is shown; its values go into a Bundle under the KEY_ names. */
class Caption(
    @JvmField val text: CharSequence?,
    @JvmField val textAlignment: Layout.Alignment?,
    @JvmField val multiRowAlignment: Layout.Alignment?,
    @JvmField val bitmap: Bitmap?,
    @JvmField val line: Float,
    @JvmField val lineType: Int,
    @JvmField val lineAnchor: Int,
    @JvmField val position: Float,
    @JvmField val positionAnchor: Int,
    @JvmField val size: Float,
    @JvmField val bitmapHeight: Float,
    @JvmField val windowColorSet: Boolean,
    @JvmField val windowColor: Int,
    @JvmField val textSizeType: Int,
    @JvmField val textSize: Float,
    @JvmField val verticalType: Int,
    @JvmField val shearDegrees: Float,
    @JvmField val zIndex: Int
) {
    companion object {
        const val KEY_TEXT = "0"
        const val KEY_SPANS = "1"
        const val KEY_TEXT_ALIGNMENT = "2"
        const val KEY_MULTI_ROW_ALIGNMENT = "3"
        const val KEY_BITMAP_PARCELABLE = "4"
        const val KEY_BITMAP_BYTES = "5"
        const val KEY_LINE = "6"
        const val KEY_LINE_TYPE = "7"
        const val KEY_LINE_ANCHOR = "8"
        const val KEY_POSITION = "9"
        const val KEY_POSITION_ANCHOR = "a"
        const val KEY_TEXT_SIZE = "b"
        const val KEY_TEXT_SIZE_TYPE = "c"
        const val KEY_SIZE = "d"
        const val KEY_BITMAP_HEIGHT = "e"
        const val KEY_WINDOW_COLOR = "f"
        const val KEY_WINDOW_COLOR_SET = "g"
        const val KEY_VERTICAL_TYPE = "h"
        const val KEY_SHEAR_DEGREES = "i"
        const val KEY_Z_INDEX = "j"
    }
}
