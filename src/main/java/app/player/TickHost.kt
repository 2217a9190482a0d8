package app.player

import android.os.Handler

// The player plug-in that polls playback positions (ActionRunnable's kind 3): its handler and the polling runnable.
interface TickHost {
    val positionUpdater: Runnable?
    val handler: Handler
}
