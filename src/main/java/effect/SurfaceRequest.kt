package effect

import android.util.Range
import android.util.Size
import android.view.Surface
import pipeline.CameraHandle
import java.util.concurrent.CompletableFuture

/**
 * A request for a surface of [resolution] for [camera]; the surface given completes [surface]. [dynamicRange] is the
 * HDR format asked for (0: none) and [frameRateRange] the frame rates expected (null: any).
 */
class SurfaceRequest(
    @JvmField val resolution: Size,
    @JvmField val camera: CameraHandle?,
    @JvmField val surface: CompletableFuture<Surface>,
    @JvmField val dynamicRange: Int = 0,
    @JvmField val frameRateRange: Range<Int>? = null,
) {
    fun cancel() {
        surface.cancel(false)
    }
}
