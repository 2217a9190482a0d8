package app.recording

/** The recorder's callback for surface requests: SwitchRunnable (kind 11) sets up its controller's encoder. */
class ControllerCallback(@JvmField val controller: RecordingController)
