package render.queue

import app.core.AppComponent

/** The camera that a capture runs on. */
class CameraContext(val metadata: AppComponent)
