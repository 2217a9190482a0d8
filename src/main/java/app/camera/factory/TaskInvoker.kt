package app.camera.factory

/** A task on [target]; [kind] 5 wraps a map. */
class TaskInvoker(val target: Any?, val kind: Int)
