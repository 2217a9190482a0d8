package render.queue

import app.core.CameraCharacteristicsSource

/** The camera that a capture runs on. */
class CameraContext(val metadata: CameraCharacteristicsSource)
