package app.media

import android.util.Log

object LogHelper {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
