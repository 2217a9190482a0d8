/*
 * Sets up a private-format reprocessing path for a capture session, or falls back to the preview
 * template when it is suspended, disabled, or unsupported by the camera. When configureSession
 * succeeds, it creates a reader at the largest private input size, adds the reader's surface and
 * capture callback to the session builder, and sets the session's input configuration from that
 * reader. Captured images collect in imageQueue, and takeImage removes them one at a time. release
 * closes the reader, the surface and any queued images; it runs before every configuration and on
 * reset. Turning suspension on also closes queued images.
 */
package app.camera

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.InputConfiguration
import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Log
import android.util.Size
import androidx.camera.camera2.compat.quirk.ZslDisablerQuirk
import app.camera.factory.CameraDependencyFactory
import app.camera.factory.CharacteristicsSource
import app.camera.provider.CameraComponentProvider
import app.core.CameraCharacteristicsSource
import app.core.CameraDefaults
import app.di.ServiceLocator
import app.dispatch2.SessionBuilder
import app.dispatch2.OutputSurface
import app.dispatch2.CaptureRequestInfo
import app.image.CapturedImage
import app.image.DynamicRange
import app.image.ReaderSurface
import app.image.SafeCloseReader
import app.image.FrameReader
import app.media.Logger
import app.media.Providers
import app.picker.Results
import app.task.ReaderAction
import org.apache.poi.hslf.record.ImageCloser
import com.solretra.zfdcegdky.np.NPStringFog
import render.queue.CameraContext

class ZslCaptureController(context: CameraContext) : CaptureControl {

    private var enabled: Boolean = false

    /**
     * Set together with imageHolder only by a successful configureSession, and cleared by release.
     */
    private var outputSurface: ReaderSurface? = null

    private var imageHolder: SafeCloseReader? = null

    /**
     * While true, configureSession only selects the preview template and adds no reader.
     */
    private var suspended: Boolean = false

    /**
     * takeImage removes images from this queue; release and setSuspended close whatever is still
     * queued.
     */
    val imageQueue: CameraComponentProvider

    /**
     * Resolved only after the reprocessing capability check passes.
     */
    private val streamConfigurationMap: Lazy<*>

    val characteristics: CameraCharacteristicsSource

    /**
     * Computed once at construction: true when a provider is registered for the quirk class, which
     * forces the preview template.
     */
    private val zslDisabled: Boolean

    init {
        this.characteristics = context.metadata
        this.streamConfigurationMap = lazy(CameraDependencyFactory(this, 9))
        this.imageQueue = CameraComponentProvider(3, ImageCloser(28))
        this.zslDisabled = ServiceLocator.getProvider(ZslDisablerQuirk::class.java) != null
    }

    override fun configureSession(sessionBuilder: SessionBuilder) {
        val configValuesHolder = sessionBuilder.captureConfig
        // Closes the previous reader, surface and queued images first, so a reconfiguration does
        // not leave the old reader open alongside the new one.
        release()
        // 1 = CameraDevice.TEMPLATE_PREVIEW
        if (this.suspended || this.zslDisabled) {
            configValuesHolder.templateType = 1
            return
        }
        val tag: String = NPStringFog.decode("")
        // 4 = REQUEST_AVAILABLE_CAPABILITIES_PRIVATE_REPROCESSING
        if (!((characteristics as CharacteristicsSource).get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES) as IntArray?).let { intArray -> intArray ?: CameraDefaults.emptyIntArray }.contains(4)) {
            if (Logger.isLoggable(4, tag)) {
                Log.i(tag, NPStringFog.decode(""))
            }
            configValuesHolder.templateType = 1
            return
        }
        // 34 = ImageFormat.PRIVATE; pick the input size with the largest area
        val inputSizes = (this.streamConfigurationMap.value as StreamConfigurationMap).getInputSizes(34)
        // For example, 4000x3000 (12,000,000) wins over 4032x2268 (9,144,576).
        val size = inputSizes.toList().maxBy { it.width * it.height }

        if (size == null) {
            if (Logger.isLoggable(5, tag)) {
                Log.w(tag, NPStringFog.decode(""))
                return
            }
        } else {
            if (Logger.isLoggable(3, tag)) {
                val sb = StringBuilder()
                sb.append(NPStringFog.decode("")).append(size)
                Log.d(tag, sb.toString())
            }
            // Setup continues only if JPEG output can be produced from private input; otherwise a
            // warning is logged and no template is set.
            val validFormats = (this.streamConfigurationMap.value as StreamConfigurationMap).getValidOutputFormatsForInput(34)
            // 256 = ImageFormat.JPEG
            if (validFormats.contains(256)) {
                val imageWriter = FrameReader(
                    size.width,
                    size.height,
                    34,
                    9
                )
                val session = imageWriter.captureCallback
                val reader = SafeCloseReader(imageWriter)
                // The listener is called on the listener executor as frames arrive.
                imageWriter.setListener(ReprocessImageListener(this, 1), Providers.listenerExecutor())
                val surface = reader.surface ?: throw IllegalStateException(NPStringFog.decode(""))
                val readerSurface = ReaderSurface(surface, Size(reader.width, reader.height), 34)
                // When the surface's termination future completes, a ReaderAction for this reader
                // runs on the callback executor.
                Results.wrap(readerSurface.terminationFuture).addListener(ReaderAction(reader, 3), Providers.callbackExecutor())
                sessionBuilder.addSurface(readerSurface, DynamicRange.DEFAULT, -1)
                // The callback is registered both on the capture config and in the builder's
                // camera callbacks; the contains check keeps the second list free of duplicates.
                configValuesHolder.addCallback(session)
                if (!sessionBuilder.cameraCallbacks.contains(session)) {
                    sessionBuilder.cameraCallbacks.add(session)
                }
                // The input configuration is built from the reader's own size and format, so
                // isCompatible later accepts exactly this reader's surface.
                sessionBuilder.inputConfiguration = InputConfiguration(reader.width, reader.height, reader.imageFormat())
                // Both are kept so release can close them.
                this.imageHolder = reader
                this.outputSurface = readerSurface
                return
            }
            if (Logger.isLoggable(5, tag)) {
                Log.w(tag, NPStringFog.decode(""))
            }
        }
    }

    override fun reset() {
        release()
    }

    override fun isSuspended(): Boolean {
        return this.suspended
    }

    override fun isEnabled(): Boolean {
        return this.enabled
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun setSuspended(suspended: Boolean) {
        // The queue is drained only when suspension changes from off to on; other transitions keep
        // queued images.
        if (this.suspended != suspended && suspended) {
            while (!this.imageQueue.isEmpty()) {
                (this.imageQueue.dequeue() as CapturedImage).close()
            }
        }
        this.suspended = suspended
    }

    override fun takeImage(): CapturedImage? {
        try {
            // An empty queue throws NoSuchElementException, which is logged and turned into a null
            // result.
            return this.imageQueue.dequeue() as CapturedImage?
        } catch (e: NoSuchElementException) {
            val s: String = NPStringFog.decode("")
            if (Logger.isLoggable(5, s)) {
                Log.w(s, NPStringFog.decode(""))
            }
            return null
        }
    }

    override fun isCompatible(
        surface: OutputSurface,
        request: CaptureRequestInfo
    ): Boolean {
        val input = request.inputConfiguration
        // For example, a 4000x3000 surface in format 34 matches a 4000x3000 format-34 input; a
        // request with no input configuration always yields false.
        return input != null && surface.format == input.format && surface.size.width == input.width && surface.size.height == input.height
    }

    fun release() {
        // The reader is closed only when a surface also exists, after a ReaderAction is attached
        // to that surface's termination future.
        if (this.outputSurface != null && this.imageHolder != null) {
            Results.wrap(this.outputSurface!!.terminationFuture).addListener(ReaderAction(this.imageHolder!!, 4), Providers.callbackExecutor())
            this.imageHolder!!.safeClose()
            this.imageHolder = null
        }
        // The surface is closed even if no reader was stored.
        if (this.outputSurface != null) {
            this.outputSurface!!.close()
            this.outputSurface = null
        }
        while (!this.imageQueue.isEmpty()) {
            (this.imageQueue.dequeue() as CapturedImage).close()
        }
    }
}
