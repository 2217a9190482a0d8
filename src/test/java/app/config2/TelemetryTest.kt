package app.config2

import app.auth2.AuthManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.MalformedURLException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TelemetryTest {
    // Waits until the client's task thread has run what was submitted before.
    private fun drainClientThread() {
        val done = CountDownLatch(1)
        RequestExecutor.submit { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
    }

    // A request's log report, from the client's report of a finished request: Telemetry builds it and the report
    // sender (BackgroundTask kind 0) posts it on the client's thread; the log address is hidden, so the report stays
    // unsent and the failure is kept in the request's error log. A request whose settings turn reports off sends none.
    @Test
    fun requestReportGoesToTheSenderUnlessReportsAreOff() {
        val manager = AuthManager.getInstance(RuntimeEnvironment.getApplication())
        val sent = MapStorage()
        val off = MapStorage()
        off.appInfo.disabled = true

        AuthManager.onLoginFailed(manager, sent)
        AuthManager.onLoginFailed(manager, off)
        drainClientThread()

        assertEquals(1, sent.errorLog.exceptions.size)
        assertTrue(sent.errorLog.exceptions[0] is MalformedURLException)
        assertEquals(0, off.errorLog.exceptions.size)
    }
}
