/*
 * Resolves the activity for a fixed intent action using default-only and system-only matching, and
 * maps a Result2 to a message string, with Pending giving null.
 */
package app.media

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import app.outcome.Failure
import app.outcome.Pending
import app.outcome.Result2
import app.outcome.Success
import com.solretra.zfdcegdky.np.NPStringFog

fun Context.resolveDefaultBrowser(): ResolveInfo? {
    val intent = Intent(NPStringFog.decode(""))
    // MATCH_DEFAULT_ONLY combined with MATCH_SYSTEM_ONLY (0x00100000)
    val flags = PackageManager.MATCH_DEFAULT_ONLY or 0x00100000
    // resolveActivity returns null when no activity matches under these flags.
    return packageManager.resolveActivity(intent, flags)
}

fun describeResult(result: Result2<*>): String? = when (result) {
    is Success -> NPStringFog.decode("")
    is Failure -> NPStringFog.decode("")
    is Pending -> null
}
