/*
 * Reports whether the app may post notifications. It returns false if NotificationManagerCompat
 * says notifications are disabled; otherwise it uses an app-op check for this uid and package.
 */
package app.media

import android.app.AppOpsManager
import android.content.ContextWrapper
import android.os.Build
import android.os.Process
import androidx.core.app.NotificationManagerCompat
import app.compat.ApiCompat
import com.solretra.zfdcegdky.np.NPStringFog

fun ContextWrapper.areNotificationsEnabled2(): Boolean {
    val manager = NotificationManagerCompat.from(this)
    if (!manager.areNotificationsEnabled()) return false

    val appOps = this.getSystemService(NPStringFog.decode(""))
    val checked = (appOps as? AppOpsManager)?.let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ApiCompat.unsafeCheckOp(it, Process.myUid(), this.packageName)
        } else {
            @Suppress("DEPRECATION")
            it.checkOpNoThrow(NPStringFog.decode(""), Process.myUid(), this.packageName)
        }
    }

    // Both the allowed and default modes count as enabled, and a missing AppOpsManager yields
    // true.
    return checked?.let { it == AppOpsManager.MODE_ALLOWED || it == AppOpsManager.MODE_DEFAULT } ?: true
}
