package app.camera

import app.image.ThreeFieldMessage

/** The reprocessing reader's listener: keeps each new frame in the controller's queue. */
class ReprocessImageListener(val controller: ZslCaptureController, val kind: Int) : ThreeFieldMessage.Listener {
    override fun onImageAvailable(reader: ThreeFieldMessage) {
        reader.acquireLatestImage()?.let { controller.imageQueue.enqueue(it) }
    }
}
