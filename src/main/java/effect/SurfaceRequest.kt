package effect

import android.util.Size
import android.view.Surface
import pipeline.CameraHandle
import java.util.concurrent.CompletableFuture

/** A request for a surface of [resolution] for [camera]; the surface given completes [surface]. */
class SurfaceRequest(
    @JvmField val resolution: Size,
    @JvmField val camera: CameraHandle?,
    @JvmField val surface: CompletableFuture<Surface>
) {
    fun cancel() {
        surface.cancel(false)
    }
}
