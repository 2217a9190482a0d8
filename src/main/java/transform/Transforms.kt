package transform

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.Size

/** Geometry of the camera pipeline's transforms. */
object Transforms {
    @JvmStatic
    fun sizeToRectF(size: Size?): RectF = RectF(0f, 0f, size!!.width.toFloat(), size.height.toFloat())

    @JvmStatic
    fun rectToSize(rect: Rect): Size = Size(rect.width(), rect.height())

    @JvmStatic
    fun rotateSize(rotationDegrees: Int, size: Size): Size =
        if (rotationDegrees % 180 == 0) size else Size(size.height, size.width)

    /** Whether the two sizes have the same aspect ratio, within a pixel of rounding. */
    @JvmStatic
    fun isAspectRatioMatching(size: Size, other: Size?): Boolean {
        val o = other!!
        return Math.abs(size.width.toLong() * o.height - o.width.toLong() * size.height) <=
            maxOf(size.width, size.height, o.width, o.height)
    }

    /** A matrix that maps [source] onto [target], turned by [rotationDegrees] and mirrored if asked. */
    @JvmStatic
    fun getRectToRect(source: RectF, target: RectF, rotationDegrees: Int, mirroring: Boolean): Matrix {
        val matrix = Matrix()
        matrix.setRectToRect(source, RectF(-1f, -1f, 1f, 1f), Matrix.ScaleToFit.FILL)
        matrix.postRotate(rotationDegrees.toFloat())
        if (mirroring) matrix.postScale(-1f, 1f)
        val toTarget = Matrix()
        toTarget.setRectToRect(RectF(-1f, -1f, 1f, 1f), target, Matrix.ScaleToFit.FILL)
        matrix.postConcat(toTarget)
        return matrix
    }
}
