package effect

import android.view.Surface
import camera.TransformationInfo
import java.util.function.Function

/** Turns an edge's surface, once set, into the surface an output writes to (the surface itself: no transform is applied). */
class SurfaceTransform(
    @JvmField val edge: SurfaceEdge,
    @JvmField val settable: SettableSurface,
    @JvmField val format: Int,
    @JvmField val info: TransformationInfo,
    @JvmField val camera: Any?
) : Function<Surface, Surface> {
    override fun apply(surface: Surface): Surface = surface
}
