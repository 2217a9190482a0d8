package bytes

import android.util.Log

/** Logging of the media parsers. */
object Logs {
    @JvmStatic
    fun warn(tag: String, message: String, throwable: Throwable?) {
        Log.w(tag, message, throwable)
    }
}
