/*
 * Reads a count from the provider's count source, submits it with the index to the channel's
 * render queue, and passes the result to the callback.
 */
package app.camera

import app.callback.ValueCallback
import render.queue.QueueChannel
import render.queue.RenderQueue

internal suspend fun captureContinuation(
    callback: ValueCallback,
    channel: QueueChannel,
    index: Int,
    cameraProvider: CaptureProvider
) {
    val count = (cameraProvider.countSource.fetch() as Number).toInt()
    val result = (channel.queue.value as RenderQueue).submit(
        index,
        count
    )
    callback.onValue(result)
}
