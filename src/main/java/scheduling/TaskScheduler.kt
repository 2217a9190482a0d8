package scheduling

import android.content.Context
import store.EventStore

/** Schedules uploads of an [EventStore]'s events by its [SchedulerConfig]. */
class TaskScheduler(@JvmField val context: Context, @JvmField val eventStore: EventStore, @JvmField val config: SchedulerConfig)
