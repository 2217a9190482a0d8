package app.capture

/** Hands a capture's events on to [callback]. */
class CaptureCallbackAdapter(val callback: CaptureCallback)
