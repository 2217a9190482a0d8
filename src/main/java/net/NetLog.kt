package net

import android.util.Log

/** Logging of the request code. */
object NetLog {
    @JvmStatic
    fun debug(tag: String, message: String?) {
        Log.d(tag, message.toString())
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }
}
