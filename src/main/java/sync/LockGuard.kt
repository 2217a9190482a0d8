package sync

/** Guards work on the event store. */
class LockGuard
