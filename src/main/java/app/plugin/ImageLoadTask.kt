/*
 * Packs a target, two arguments, an id and a mode into a Runnable so work can be handed to another
 * thread or executor and later sent to the right method. Mode 0 downloads an image for a push
 * notification and then shows the notification; mode 1 forwards its arguments to the Firebase
 * background executor; mode 2 completes a work item, and any other mode runs a task on a
 * WorkRunner.
 */
package app.plugin

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.solretra.zfdcegdky.MingshenghuiHmsMessageService
import com.solretra.zfdcegdky.np.NPStringFog
import io.flutter.embedding.engine.FlutterShellArgs
import io.flutter.embedding.engine.loader.FlutterLoader
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundExecutor
import java.net.HttpURLConnection
import java.net.URL
import tasks.Task
import work.WorkCallback
import work.WorkCompletion
import work.WorkItem
import work.WorkRunner

// Runs one of several deferred jobs, selected by [mode].
class ImageLoadTask(
    val target: Any?,
    val payload: Any?,
    val extra: Any?,
    val id: Long,
    val mode: Int,
) : Runnable {
    /**
     * Ordering constructor for WorkRunner jobs: the item becomes payload and the callback becomes
     * extra, while id keeps its slot.
     */
    constructor(runner: WorkRunner, item: WorkItem, id: Long, callback: WorkCallback, mode: Int) :
        this(runner, item, callback, id, mode)

    override fun run() {
        when (mode) {
            0 -> {
                val service = target as MingshenghuiHmsMessageService
                @Suppress("UNCHECKED_CAST")
                val data = payload as LinkedHashMap<String, String>
                val imageUrl = extra as String
                // bitmap stays null if the download or decoding fails, and the notification is
                // still shown, just without an image.
                var bitmap: Bitmap? = null
                try {
                    val url = URL(imageUrl)
                    val conn = url.openConnection() as HttpURLConnection
                    conn.apply {
                        // 4000 ms connect and read timeouts bound how long a slow image host can
                        // hold up the notification.
                        connectTimeout = 4000
                        readTimeout = 4000
                        instanceFollowRedirects = true
                    }
                    // use closes the stream even if decoding throws; decodeStream returns null for
                    // data it cannot decode.
                    conn.inputStream.use { bitmap = BitmapFactory.decodeStream(it) }
                } catch (error: Exception) {
                    Log.w(NPStringFog.decode(""), NPStringFog.decode("") + error.message)
                }
                service.showNotification(data, bitmap, id)
            }
            1 -> FlutterFirebaseMessagingBackgroundExecutor.b(
                target as FlutterFirebaseMessagingBackgroundExecutor,
                payload as FlutterLoader,
                extra as FlutterShellArgs?,
                id,
            )
            2 -> (target as WorkRunner).complete(payload as WorkItem, id, extra as WorkCompletion)
            else -> (target as WorkRunner).runTask(payload as WorkItem, id, extra as Task)
        }
    }
}
