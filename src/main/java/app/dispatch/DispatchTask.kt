package app.dispatch

import android.graphics.Bitmap
import app.capture.ImageCaptureException
import app.task.CaptureConfig

/**
 * Hands a processed capture's outcome to its request ([kind] 12: the preview bitmap, 13: the image in memory,
 * 14: the written outputs, 15: the failure).
 */
class DispatchTask(
    @JvmField val kind: Int,
    @JvmField val config: CaptureConfig,
    @JvmField val value: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            12 -> config.onPostviewBitmapAvailable(value as Bitmap)
            13, 14 -> config.onFinalResult(value)
            else -> config.onProcessFailure(value as ImageCaptureException)
        }
    }
}
