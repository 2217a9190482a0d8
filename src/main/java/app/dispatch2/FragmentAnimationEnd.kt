package app.dispatch2

import android.view.View
import android.view.ViewGroup

/**
 * SwitchRunnable's kind 7 (a fragment's view animation ends: the container ends the view's transition and the
 * operation completes the effect), moved unchanged into a file of its own: the effect is androidx.fragment's
 * package-private DefaultSpecialEffectsController.AnimationEffect (README).
 */
internal object FragmentAnimationEnd {
    fun run(first: Any?, second: Any?, third: Any?) {
        val container = first as ViewGroup
        val sv = second as View?
        val fragment = third as androidx.fragment.app.f_2
        container.endViewTransition(sv)
        fragment.c.a.c(fragment)
    }
}
