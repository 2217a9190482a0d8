package clock

/** A source of the time. */
interface Clock
