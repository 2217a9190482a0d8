package app.media

import android.os.Looper

/** Whether the caller runs on the main thread. */
object ThreadCheck {
    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}
