package app.codec2

import android.os.Looper
import app.infra.BackgroundTaskRunner
import app.infra.InstallationIdStore
import app.logging.Request
import app.reporting.ReportConfigBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import transport.Transport
import java.time.Duration

// Telemetry: ThrottledUploader.send hands a metric to ActionRunnable (kind 2) on the background runner, which fills in
// the app's payload and sends it through the priority sender, at most once per key per 30 seconds
@RunWith(RobolectricTestRunner::class)
class ThrottledUploaderTest {
    @Test
    fun aMetricIsSentAtMostOncePerKeyPer30Seconds() {
        val context = RuntimeEnvironment.getApplication()
        val settings = ReportConfigBuilder().apply { name = "detector"; enabled = true; mode = 1; flags = 3 }.build()
        val uploader = ThrottledUploader(context, InstallationIdStore(context), MetricsCollector(context, settings), "detector")
        val built = mutableListOf<Request>()
        fun send(event: TrackerEvent) {
            uploader.send({ Request(LogEvent(), 1).also { built += it } }, event)
            shadowOf(BackgroundTaskRunner.getInstance().handler.looper).idle()
        }
        val transport = (uploader.store.sender as PriorityEventSender).defaultTransport.get() as Transport

        send(TrackerEvent.DETECTOR_CREATE)
        send(TrackerEvent.DETECTOR_CREATE)
        send(TrackerEvent.SESSION_START)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        send(TrackerEvent.DETECTOR_CREATE)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        send(TrackerEvent.DETECTOR_CREATE)

        assertEquals(3, transport.events.size)
        assertEquals(listOf(TrackerEvent.DETECTOR_CREATE, TrackerEvent.SESSION_START, TrackerEvent.DETECTOR_CREATE),
            built.map { (it.details as LogEvent).type })
        assertEquals(context.packageName, built[0].payload.appId)
    }
}
