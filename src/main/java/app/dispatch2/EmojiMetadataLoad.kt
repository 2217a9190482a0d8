package app.dispatch2

import app.loading.ExecutorLoader
import app.loading.LoadCallback
import app.loading.LoadListener
import app.loading.LoadRequest
import app.media.ConfigFactory
import com.solretra.zfdcegdky.np.NPStringFog
import java.util.concurrent.ThreadPoolExecutor

/**
 * SwitchRunnable's kind 2 (emoji2's background load of the default emoji font), moved unchanged into a file of its
 * own: its loader is emoji2's package-private EmojiCompatInitializer.BackgroundDefaultLoader, and it reaches the
 * config's font loader through the protected getMetadataRepoLoader and the package-private FontRequestMetadataLoader
 * (README).
 */
internal object EmojiMetadataLoad {
    fun run(first: Any?, second: Any?, third: Any?) {
        val pendingRequest = first as LoadRequest
        val zoomResult = second as LoadListener
        val executor = third as ThreadPoolExecutor
        try {
            val newRequest = ConfigFactory.create(pendingRequest.source)
                ?: throw RuntimeException(NPStringFog.decode(""))
            val loader = newRequest.loader as ExecutorLoader
            synchronized(loader.lock) {
                loader.executor = executor
            }
            newRequest.loader.load(LoadCallback(zoomResult, executor))
        } catch (throwable: Throwable) {
            zoomResult.onFailed(throwable)
            executor.shutdown()
        }
    }
}
