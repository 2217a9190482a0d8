package toolbar

/** A type that DeviceInfo2 implements; nothing calls through it. */
interface ErrorCode
