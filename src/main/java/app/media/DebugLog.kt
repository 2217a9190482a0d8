package app.media

import android.util.Log
import com.solretra.zfdcegdky.np.NPStringFog

/** The image compressor's log: writes only while [enabled]. */
object DebugLog {
    @JvmField
    var enabled = false

    fun log(message: Any?) {
        if (!enabled) return
        Log.i(NPStringFog.decode(""), message.toString())
    }
}
