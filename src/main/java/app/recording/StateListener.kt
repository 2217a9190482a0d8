package app.recording

/** A listener of a recording's state, kept in a ListenerRegistry. */
interface StateListener
