package app.camera

import app.image.FrameReader

/** The reprocessing reader's listener: keeps each new frame in the controller's queue. */
class ReprocessImageListener(val controller: ZslCaptureController, val kind: Int) : FrameReader.Listener {
    override fun onImageAvailable(reader: FrameReader) {
        reader.acquireLatestImage()?.let { controller.imageQueue.enqueue(it) }
    }
}
