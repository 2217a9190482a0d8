package store

/** The store of events waiting to be sent. */
class EventStore
