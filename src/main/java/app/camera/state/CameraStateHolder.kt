package app.camera.state

/** A camera's state. */
class CameraStateHolder
