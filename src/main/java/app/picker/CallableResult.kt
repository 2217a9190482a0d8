package app.picker

import app.media2.TaskCompletionSource
import com.google.mlkit.common.MlKitException
import com.solretra.zfdcegdky.np.NPStringFog
import java.util.concurrent.Callable

// MultiTaskRunnable's kind 4 (runs a callable and hands its outcome to a task's completion source), moved into a file
// of its own: its completion source, app.media2.TaskCompletionSource, is not built yet (README). Its listener is that
// source (BackgroundTaskRunner hands it in: onError/onResult -> setException/setResult) and its exception ML Kit's.
internal fun MultiTaskRunnable.runCallableResult() {
    val callable = first as Callable<*>
    val listener = second as TaskCompletionSource
    val result = try {
        callable.call()
    } catch (e: MlKitException) {
        listener.setException(e)
        return
    } catch (e: Exception) {
        listener.setException(MlKitException(NPStringFog.decode(""), MlKitException.INTERNAL, e))
        return
    }
    listener.setResult(result)
}
