package pipeline

/** The state a camera reports. */
interface CameraState
