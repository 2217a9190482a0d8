package app.dispatch2

import app.collections.FrozenList
import app.collections.ListBuilder
import app.encoding.QueueTracker
import app.periods.PeriodKey
import app.playback.PeriodInfo
import app.player.PlaybackImpl
import app.player.PlayerHost

/**
 * SwitchRunnable's kind 19 (media3 ExoPlayer's analytics collector takes the new media period queue), moved unchanged
 * into a file of its own: its first value is media3-exoplayer's package-private MediaPeriodQueue, and it writes the
 * package-private DefaultAnalyticsCollector.MediaPeriodQueueTracker through the collector's private fields (README).
 */
internal object MediaPeriodQueueUpdate {
    fun run(first: Any?, second: Any?, third: Any?) {
        val eventBus = first as PlayerHost
        val list = second as ListBuilder
        val localUrl = third as PeriodKey?
        val remote = eventBus.collector
        val backupList = list.build()
        val tracker = remote.tracker
        val player = remote.player
        tracker.queue = FrozenList.copyOf(backupList)
        if (!backupList.isEmpty()) {
            tracker.first = backupList.get(0) as PeriodKey
            tracker.latest = localUrl!!
        }
        if (tracker.current == null) {
            tracker.current = QueueTracker.resolveCurrent(
                player,
                tracker.queue as FrozenList,
                tracker.first as PeriodKey?,
                tracker.periodInfo as PeriodInfo?,
            )
        }
        tracker.update((player as PlaybackImpl).snapshot())
    }
}
