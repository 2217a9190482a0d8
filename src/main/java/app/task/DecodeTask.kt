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

                    val request2 = decoder.process(req) as DecodedCapture
                    val format: Int = request2.imageFormat()
                    Preconditions.checkArgument(
                        format == ImageFormat.YUV_420_888
                                || format == ImageFormat.JPEG
                                || format == 4101,
                        msg + format
                    )
                    val decode: Bitmap = proc.bitmapConverter.process(request2) as Bitmap

                    Providers.callbackExecutor().execute(DispatchTask(12, config, decode))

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
                        val task3: DispatchTask = DispatchTask(13, config, image)
                        Providers.callbackExecutor().execute(task3)
                    } else {

                        val bundle: CapturedImage = proc.processToOutput(req)
                        if (!multi || config.options.isReportable()) {
                            val task2: DispatchTask = DispatchTask(14, config, bundle)
                            Providers.callbackExecutor().execute(task2)
                        }
                    }

                } catch (e: ImageCaptureException) {
                    val task3: DispatchTask = DispatchTask(15, config, e)
                    Providers.callbackExecutor().execute(task3)
                } catch (e: OutOfMemoryError) {
                    val msg = NPStringFog.decode("")
                    val imageCaptureError =
                        ImageCaptureException(0, msg, e)
                    val task3: DispatchTask = DispatchTask(15, config, imageCaptureError)
                    Providers.callbackExecutor().execute(task3)
                } catch (e: RuntimeException) {
                    val imageCaptureError = ImageCaptureException(
                        0, NPStringFog.decode(""), e
                    )
                    val task3: DispatchTask = DispatchTask(15, config, imageCaptureError)
                    Providers.callbackExecutor().execute(task3)
                }
            }
        }
    }
}
