package app.media

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

// Shows a push message's notification under its id; the service then sends it again with its style, as an update.
object NotificationHelper {
    fun showNotification(context: Context, builder: NotificationCompat.Builder, id: Int, data: Map<String, String>) {
        NotificationManagerCompat.from(context).notify(id, builder.build())
    }
}
