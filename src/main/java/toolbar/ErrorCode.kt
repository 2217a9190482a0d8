package toolbar

/** A type that DeviceInfo2 implements; nothing in the tree calls through it. */
interface ErrorCode
