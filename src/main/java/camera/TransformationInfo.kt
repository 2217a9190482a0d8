package camera

import android.graphics.Rect
import android.util.Size
import pipeline.CameraHandle

/** How an output surface's image stands to the camera's: size, crop, camera, rotation and mirroring. */
class TransformationInfo(
    @JvmField val size: Size,
    @JvmField val cropRect: Rect,
    @JvmField val camera: CameraHandle?,
    @JvmField val rotationDegrees: Int,
    @JvmField val mirroring: Boolean
)
