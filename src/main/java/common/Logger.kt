package common

import android.util.Log

/** Logging of the camera pipeline. */
object Logger {
    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun error(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }

    @JvmStatic
    fun append(message: String) {
        Log.d("Logger", message)
    }
}
