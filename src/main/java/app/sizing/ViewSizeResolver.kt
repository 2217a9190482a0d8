package app.sizing

import android.view.View
import android.widget.ImageView
import app.media.findCachedSize
import com.solretra.zfdcegdky.np.NPStringFog
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * [SizeResolver] that represents the size of an [ImageView].
 */
internal class ViewSizeResolver(
    view: ImageView
) : SizeResolver {

    val view: View = view

    override suspend fun size(): PixelSize {
        // Wait for the next pre-draw pass if the view has no size yet.
        return findCachedSize(this) ?: suspendCancellableCoroutine { continuation ->
            val viewTreeObserver = view.viewTreeObserver
            val preDrawListener = ViewPreDrawListener(this, viewTreeObserver, continuation)
            viewTreeObserver.addOnPreDrawListener(preDrawListener)

            // Remove the listener if the coroutine is cancelled.
            continuation.invokeOnCancellation {
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnPreDrawListener(preDrawListener)
                } else {
                    view.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
                }
            }
        }
    }

    override fun equals(other: Any?) = this === other || other is ViewSizeResolver && view == other.view

    override fun hashCode() = view.hashCode() * 31 + true.hashCode()

    override fun toString() = NPStringFog.decode("") + view + NPStringFog.decode("")
}
