package app.vision.detect

import adapters.ResultAdapter
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import app.image3.ImageFrame
import app.codec2.MetricsCollector
import app.codec2.ThrottledUploader
import app.codec2.TransportSettings
import app.codec2.UploaderRegistry
import app.camera.factory.ActionBatchFunction
import app.infra.ComponentRegistry
import app.infra.InstallationIdStore
import app.vision.api.DetectorOptions
import app.vision.api.ZoomSettings
import app.vision.results.DetectedBarcode
import com.google.mlkit.common.sdkinternal.LazyInstanceMap
import com.google.zxing.BarcodeFormat
import errors.DetectionException
import com.google.zxing.qrcode.QRCodeWriter
import module.barcode.ModuleLoaderService
import moduleloader.ModuleLoader
import moduleloader.RemoteService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shared.RemoteResult
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class TrackingDetectorTest {
    @Test
    fun aQrCodeComesBackWithItsValueAndBoxAndAnEmptyImageWithNothing() {
        val app = RuntimeEnvironment.getApplication()
        // Play services 21.0 (past the older vision module, before the module-install API) under its hidden package
        // name, with its module loader cached as the app's loader would find it; the provider check reads the same
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = ""; versionCode = 210000000 })
        ModuleLoader.cachedService = RemoteService(ModuleLoaderService(), "", 1)
        ModuleLoader.providerVerified = true
        ComponentRegistry.instance = null
        ComponentRegistry.initialize(app, Executor { it.run() })
        // the detector's log uploaders are named by hidden (empty) names, whose library version look-up is refused:
        // the uploader is handed to the hidden name under a name of its own, as ServiceFactory makes it
        UploaderRegistry.factory = object : LazyInstanceMap<TransportSettings, ThrottledUploader>() {
            override fun create(settings: TransportSettings) =
                ThrottledUploader(app, InstallationIdStore(app), MetricsCollector(app, settings), "barcode")
        }
        // the detector comes from the registry that the manifest's discovery built, as a caller gets one (kind 7)
        val detector = ActionBatchFunction(7)(DetectorOptions(0, ZoomSettings({ true }, 4.0F))) as TrackingDetector

        val found = detect(detector, qrCode("hello barcode", 300))
        assertEquals(1, found.size)
        val barcode = found[0] as DetectedBarcode
        assertEquals(256, barcode.source.format)
        assertEquals("hello barcode", ((barcode.source as ResultAdapter).target as RemoteResult).rawValue)
        // the box spans the code, drawn in 10-pixel modules from 45 to 255 (its finder patterns' centres at 80 and 220)
        assertEquals(listOf(80, 220, 220, 80), barcode.cornerPoints.map { it.x })
        assertEquals(listOf(80, 80, 220, 220), barcode.cornerPoints.map { it.y })
        // the auto-zoom step ran on the result: a read code ends the need to zoom
        assertEquals(1, detector.activeFrames)
        assertTrue(detector.resultsPending)

        val blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        assertTrue(detect(detector, blank).isEmpty())
        assertEquals(2, detector.activeFrames)
        // a frame under 32 pixels a side is refused (3) before it reaches the module or the zoom step
        val small = detector.detectInImage(ImageFrame(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888), 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, (small.exception as DetectionException).code)
        assertEquals(2, detector.activeFrames)
        detector.tracker.scheduler.shutdown()
    }

    private fun detect(detector: TrackingDetector, bitmap: Bitmap): List<*> {
        val task = detector.detectInImage(ImageFrame(bitmap, 0))
        // the frame is read on ML Kit's thread pool, its result handed on on the main looper
        while (!task.isComplete) shadowOf(Looper.getMainLooper()).idle()
        return task.result as List<*>
    }

    private fun qrCode(text: String, size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        val pixels = IntArray(size * size) { if (matrix.get(it % size, it / size)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
