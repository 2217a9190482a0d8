/*
 * Reads the current window's insets from WindowManager metrics and wraps them as
 * WindowInsetsCompat without needing a view.
 */
package app.window

import android.content.Context
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat as InsetsSnapshot

object WindowInsetsHelper {
    fun getWindowInsets2(context: Context): InsetsSnapshot {
        // getCurrentWindowMetrics needs API 30. The !! throws if the service lookup returns null.
        val insetsCompat = InsetsSnapshot.toWindowInsetsCompat(
            context.getSystemService(
                WindowManager::class.java
            )!!.getCurrentWindowMetrics().windowInsets,
            null
        )
        return insetsCompat
    }
}
