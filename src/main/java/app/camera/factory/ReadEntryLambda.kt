/*
 * Reads the entry for an alias, then suspends until its state flow emits a value that matches the
 * read step. It returns the value together with the entry only when that value is a Found.
 */
package app.camera.factory

import android.util.Log
import app.core.KeyWrapper
import com.solretra.zfdcegdky.np.NPStringFog
import kotlinx.coroutines.flow.first

class ReadEntryLambda(
    private val reader: EntryReader,
    private val alias: String,
    private val options: Options
) {
    suspend fun run(): EntryResult {
        val prefix = NPStringFog.decode("")
        val tag = NPStringFog.decode("")
        val res = reader.read(alias, options, DispatchLambda(0)) as Result2
        // A missing value and a non-Found outcome both log the same error and return
        // EntryResult(null, null), so callers cannot tell them apart.
        val entry = res.value ?: run {
            Log.e(tag, prefix + KeyWrapper.format(alias) + '!')
            return EntryResult(null, null)
        }
        val flow = entry.state
        val har = flow.first(ReadStep(2, null)) as Outcome
        if (har is Found) {
            Log.i(tag, KeyWrapper.format(alias) + NPStringFog.decode(""))
            return EntryResult(har.value, entry)
        }
        Log.e(tag, prefix + KeyWrapper.format(alias) + '!')
        return EntryResult(null, null)
    }
}
