package pipeline

/** The camera a surface is produced for. */
interface CameraHandle
