package app.dispatch2

import android.graphics.Rect
import android.view.View

/**
 * SwitchRunnable's kind 9 (a fragment transition's epicenter: a view's bounds on screen), moved unchanged into a file
 * of its own: it calls androidx.fragment's protected FragmentTransitionImpl.getBoundsOnScreen on the library's own
 * instance, which only the library's package may (README).
 */
internal object ScreenBoundsLookup {
    fun run(first: Any?, second: Any?, third: Any?) {
        first as androidx.fragment.app.B0
        val preventionView = second as View?
        val textRect = third as Rect
        androidx.fragment.app.B0.g(preventionView, textRect)
    }
}
