package app.image

import android.hardware.camera2.CameraCaptureSession
import android.media.ImageReader
import java.util.concurrent.Executor

/** An image reader of [width] x [height] frames in [format], at most [maxImages] held. */
class FrameReader(val width: Int, val height: Int, val format: Int, maxImages: Int) {
    val reader: ImageReader = ImageReader.newInstance(width, height, format, maxImages)
    val captureCallback = object : CameraCaptureSession.CaptureCallback() {}

    fun interface Listener {
        fun onImageAvailable(reader: FrameReader)
    }

    fun setListener(listener: Listener, executor: Executor) {
        reader.setOnImageAvailableListener({ executor.execute { listener.onImageAvailable(this) } }, null)
    }

    fun acquireLatestImage(): CapturedImage? = reader.acquireLatestImage()?.let { CapturedImage(it) }
}
