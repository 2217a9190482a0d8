package app.encoder

/** An encoder's event: its tag and the error behind it, if any. */
class Event(@JvmField val tag: String?, @JvmField val error: Throwable?)
