package effect

import android.view.Surface
import java.util.concurrent.CompletableFuture

/** A surface that is set later. */
class SettableSurface {
    private val surface = CompletableFuture<Surface>()

    fun getSurface(): CompletableFuture<Surface> = surface
}
