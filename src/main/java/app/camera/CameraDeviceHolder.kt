package app.camera

/** A camera device with the target it renders to. */
class CameraDeviceHolder(val renderTarget: Any?)
