package app.dispatch2

/** A quirk: a known fault of a device or camera that the code works around. */
interface Quirk
