package output

import android.graphics.Rect
import android.util.Size

/** What one output of a processor node is: its targets, format, size, crop, rotation and mirroring. */
class OutConfig(
    private val targets: Int,
    private val format: Int,
    private val size: Size,
    private val cropRect: Rect,
    private val rotationDegrees: Int,
    private val mirroring: Boolean,
    private val respectInputCropRect: Boolean
) {
    fun getTargets(): Int = targets

    fun getFormat(): Int = format

    fun getSize(): Size = size

    fun getCropRect(): Rect = cropRect

    fun getRotationDegrees(): Int = rotationDegrees

    fun isMirroring(): Boolean = mirroring

    fun shouldRespectInputCropRect(): Boolean = respectInputCropRect
}
