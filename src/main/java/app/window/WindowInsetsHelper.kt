package app.window

import android.content.Context
import android.view.WindowManager
import app.view.InsetsSnapshot

object WindowInsetsHelper {
    fun getWindowInsets2(context: Context): InsetsSnapshot {
        val insetsCompat = InsetsSnapshot.from(
            context.getSystemService(
                WindowManager::class.java
            ).getCurrentWindowMetrics().windowInsets,
            null
        )
        return insetsCompat
    }
}
