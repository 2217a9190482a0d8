/*
 * Logging helpers that write to Android Log only while the enabled flag is set, and use a fixed
 * fallback string when a message is null. dumpCursor walks every row of a cursor, logs one line
 * per row built from its columns, then rewinds the cursor.
 */
package app.bridge

import android.database.Cursor
import android.util.Log
import com.solretra.zfdcegdky.np.NPStringFog
import java.io.Serializable
import kotlin.collections.unsigned.a_2

object DebugLog {

    @JvmField
    var enabled = false

    @JvmStatic
    fun logDebug(message: Serializable?) {
        if (!enabled) return
        val value = message?.toString() ?: NPStringFog.decode("")
        Log.d(NPStringFog.decode(""), value)
    }

    @JvmStatic
    fun logError(error: Any?) {
        if (!enabled) return
        // An exception logs its localized message and anything else logs its toString. If either
        // gives null, the fallback string is used.
        val value = when (error) {
            is Exception -> error.localizedMessage
            else -> error?.toString()
        } ?: NPStringFog.decode("")
        Log.e(NPStringFog.decode(""), value)
    }

    @JvmStatic
    fun logErrorWithException(msg: String?, tr: Exception?) {
        if (!enabled) return
        val value = msg?.toString() ?: NPStringFog.decode("")
        Log.e(NPStringFog.decode(""), value, tr)
    }

    @JvmStatic
    fun logInfo(message: Any?) {
        if (!enabled) return
        val value = message?.toString() ?: NPStringFog.decode("")
        Log.i(NPStringFog.decode(""), value)
    }

    @JvmStatic
    fun dumpCursor(c: Cursor) {
        // The row count is logged first. dumpCursor does not check enabled itself, so it still
        // reads every cell when logging is off; logDebug only suppresses the output.
        val count = c.count
        logDebug(NPStringFog.decode("") + count)

        var column: String
        var value: String?
        var builder: StringBuilder
        var colIndex: Int

        // Starting before the first row lets moveToNext visit row 0 first. The final
        // moveToPosition(-1) leaves the cursor before its first row whatever position it had on
        // entry.
        c.moveToPosition(-1)
        while (c.moveToNext()) {
            builder = StringBuilder()
            // If this one named column exists, its value is placed at the start of the row's line.
            // getColumnIndex returns -1 for a missing name, which skips this step.
            colIndex = c.getColumnIndex(NPStringFog.decode(""))
            if (colIndex != -1) {
                value = c.getString(colIndex)
                builder.apply {
                    append(NPStringFog.decode(""))
                    append(value)
                    append(NPStringFog.decode(""))
                }
            }
            for (col in c.columnNames) {
                colIndex = c.getColumnIndex(col)
                try {
                    value = c.getString(colIndex)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // not readable as text: report the blob length instead
                    value = a_2.m(c.getBlob(colIndex).size, NPStringFog.decode(""), NPStringFog.decode(""))
                }
                // Columns whose name matches this one, ignoring case, are left out of the row's
                // line.
                if (!col.equals(NPStringFog.decode(""), ignoreCase = true)) {
                    column = col
                    builder.apply {
                        append(NPStringFog.decode(""))
                        append(column)
                        append(NPStringFog.decode(""))
                        append(value)
                        append(NPStringFog.decode(""))
                    }
                }
            }
            // StringBuilder implements Serializable, so the builder goes to logDebug without being
            // turned into a String first.
            logDebug(builder)
        }
        c.moveToPosition(-1)
    }

}
