package app.media

import android.content.Context
import android.util.Log
import com.solretra.zfdcegdky.np.NPStringFog

// The time that a cancel message came for a tag: a message of that tag received before it is not shown.
object TimestampStore {
    fun timestampKey(tag: String): String = NPStringFog.decode("") + tag

    fun saveTimestamp(context: Context, tag: String, requestId: String) {
        context.getSharedPreferences(NPStringFog.decode(""), Context.MODE_PRIVATE)
            .edit()
            .putLong(timestampKey(tag), System.currentTimeMillis())
            .apply()
        Log.i(NPStringFog.decode(""), NPStringFog.decode("") + tag + NPStringFog.decode("") + requestId)
    }
}
