package common

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** Executors of the main thread. */
object MainExecutors {
    private val mainThread = Executor { Handler(Looper.getMainLooper()).post(it) }

    @JvmStatic
    fun mainThread(): Executor = mainThread
}
