package app.sizing

import android.view.ViewTreeObserver
import app.media.findCachedSize
import kotlinx.coroutines.CancellableContinuation

internal class ViewPreDrawListener(
    private val resolver: ViewSizeResolver,
    private val viewTreeObserver: ViewTreeObserver,
    private val continuation: CancellableContinuation<PixelSize>
) : ViewTreeObserver.OnPreDrawListener {

    private var resumed = false

    override fun onPreDraw(): Boolean {
        val size = findCachedSize(resolver)
        if (size != null) {
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnPreDrawListener(this)
            } else {
                resolver.view.viewTreeObserver.removeOnPreDrawListener(this)
            }

            if (!resumed) {
                resumed = true
                continuation.resumeWith(Result.success(size))
            }
        }

        return true
    }
}
