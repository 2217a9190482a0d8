package app.dispatch2

/**
 * SwitchRunnable's kind 8 (the shared elements' start/end callback of a fragment transition), moved unchanged into a
 * file of its own: it reads androidx.fragment's package-private DefaultSpecialEffectsController.TransitionEffect
 * (README).
 */
internal object SharedElementStartEnd {
    fun run(first: Any?, second: Any?, third: Any?) {
        val newInfo = first as androidx.fragment.app.G0_2
        val oldInfo = second as androidx.fragment.app.G0_2
        val op = third as androidx.fragment.app.n_2
        androidx.fragment.app.u0_2.a(newInfo.c, oldInfo.c, op.o, op.n)
    }
}
