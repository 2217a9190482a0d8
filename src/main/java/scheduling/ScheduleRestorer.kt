package scheduling

import store.EventStore
import sync.LockGuard
import java.util.concurrent.Executor

/** Restores the scheduled uploads of an [EventStore] through its [TaskScheduler], on [executor], under [guard]. */
class ScheduleRestorer(
    @JvmField val executor: Executor,
    @JvmField val eventStore: EventStore,
    @JvmField val scheduler: TaskScheduler,
    @JvmField val guard: LockGuard
)
