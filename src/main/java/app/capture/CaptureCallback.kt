package app.capture

/** Told of a capture's progress. */
interface CaptureCallback
