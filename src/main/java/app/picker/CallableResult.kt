package app.picker

import app.errors.ExceptionWrapper
import app.tasks.ResultListener
import com.solretra.zfdcegdky.np.NPStringFog
import java.util.concurrent.Callable

// MultiTaskRunnable's kind 4 (runs a callable and hands its outcome to a task's completion source), moved unchanged
// into a file of its own: its completion source, app.media2.TaskCompletionSource, is not built yet (README).
internal fun MultiTaskRunnable.runCallableResult() {
    val callable = first as Callable<*>
    val listener = second as ResultListener
    val result = try {
        callable.call()
    } catch (e: ExceptionWrapper) {
        listener.onError(e)
        return
    } catch (e: Exception) {
        listener.onError(ExceptionWrapper(NPStringFog.decode(""), e))
        return
    }
    listener.onResult(result)
}
