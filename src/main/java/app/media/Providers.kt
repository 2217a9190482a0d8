package app.media

import java.util.concurrent.Executor

/** The executors of the camera code: each runs its task on the calling thread. */
object Providers {
    private val direct = Executor { it.run() }

    @JvmStatic fun slot(): Executor = direct
    @JvmStatic fun listenerExecutor(): Executor = direct
    @JvmStatic fun callbackExecutor(): Executor = direct
}
