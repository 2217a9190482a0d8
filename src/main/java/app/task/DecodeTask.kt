package app.task

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.os.Trace
import app.capture.ImageCaptureException
import app.core.CapturedImage
import app.dispatch.DispatchTask
import app.media.Logger
import app.media.Providers
import androidx.core.util.Preconditions
import com.solretra.zfdcegdky.np.NPStringFog
import util.callback.DecodedCapture

class DecodeTask(
    @JvmField val processor: ProcessingNode,
    @JvmField val request: ProcessingRequest,
    @JvmField val type: Int
) : Runnable {

    override fun run() {
        val proc = processor
        val req = request
        val config: CaptureConfig = req.config

        // 0: convert to a bitmap, 1: run type 2 inside a trace section, otherwise: process the request
        when (type) {

            0 -> {
                val decoder = proc.decoder
                val msg = NPStringFog.decode("")
                try {

                    val decoded = decoder.process(req) as DecodedCapture
                    val format: Int = decoded.imageFormat()
                    Preconditions.checkArgument(
                        format == ImageFormat.YUV_420_888
                                || format == ImageFormat.JPEG
                                || format == 4101,
                        msg + format
                    )
                    val bitmap: Bitmap = proc.bitmapConverter.process(decoded) as Bitmap

                    Providers.callbackExecutor().execute(DispatchTask(12, config, bitmap))

                } catch (e: Exception) {
                    req.image.close()
                    Logger.error(NPStringFog.decode(""), NPStringFog.decode(""), e)
                }
            }

            1 -> {
                val task: DecodeTask = DecodeTask(processor, request, 2)
                Trace.beginSection(NPStringFog.decode(""))
                try {
                    task.run()
                } finally {
                    Trace.endSection()
                }
            }

            else -> {
                try {

                    val multi: Boolean = proc.input.formats.size > 1
                    val format = req.config.primaryOutput
                    if (format == null && req.config.secondaryOutput == null) {
                        val image: app.image.CapturedImage = proc.processInMemory(req)
                        Providers.callbackExecutor().execute(DispatchTask(13, config, image))
                    } else {

                        val bundle: CapturedImage = proc.processToOutput(req)
                        if (!multi || config.options.isReportable()) {
                            Providers.callbackExecutor().execute(DispatchTask(14, config, bundle))
                        }
                    }

                } catch (e: ImageCaptureException) {
                    Providers.callbackExecutor().execute(DispatchTask(15, config, e))
                } catch (e: OutOfMemoryError) {
                    val msg = NPStringFog.decode("")
                    val imageCaptureError =
                        ImageCaptureException(0, msg, e)
                    Providers.callbackExecutor().execute(DispatchTask(15, config, imageCaptureError))
                } catch (e: RuntimeException) {
                    val imageCaptureError = ImageCaptureException(
                        0, NPStringFog.decode(""), e
                    )
                    Providers.callbackExecutor().execute(DispatchTask(15, config, imageCaptureError))
                }
            }
        }
    }
}
