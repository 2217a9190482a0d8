package app.media

import android.view.View
import android.view.ViewGroup
import app.sizing.PixelSize
import app.sizing.ViewSizeResolver

/**
 * The size of the resolver's view as it stands now (layout params first, then the measured size, each less the
 * padding; WRAP_CONTENT takes the display size), or null while a dimension is still unknown.
 */
internal fun findCachedSize(resolver: ViewSizeResolver): PixelSize? {
    val view = resolver.view
    val width = dimension(view, view.layoutParams?.width ?: -1, view.width, view.paddingLeft + view.paddingRight, true)
    if (width <= 0) return null
    val height = dimension(view, view.layoutParams?.height ?: -1, view.height, view.paddingTop + view.paddingBottom, false)
    if (height <= 0) return null
    return PixelSize(width, height)
}

private fun dimension(view: View, paramSize: Int, viewSize: Int, paddingSize: Int, isWidth: Boolean): Int {
    val insetParamSize = paramSize - paddingSize
    if (insetParamSize > 0) return insetParamSize
    val insetViewSize = viewSize - paddingSize
    if (insetViewSize > 0) return insetViewSize
    if (paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
        val metrics = view.context.resources.displayMetrics
        return if (isWidth) metrics.widthPixels else metrics.heightPixels
    }
    return -1
}
