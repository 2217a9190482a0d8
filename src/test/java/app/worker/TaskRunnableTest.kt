package app.worker

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import app.auth.CellularRetryTask
import app.infra.ReferenceCleaner
import app.infra.CleanerEntry
import app.runtime.CleanerFactory
import app.vision.detect.AuthSession
import auth.CellularRequest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.RequestConfig

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    // Kind 4, the cleaner thread that CleanerFactory starts: it takes each enqueued entry out of the cleaner's set
    @Test(timeout = 10_000)
    fun cleanerThreadTakesEnqueuedEntriesOut() {
        val cleaner = CleanerFactory().create(null) as ReferenceCleaner
        val entry = CleanerEntry(Any(), cleaner.queue, cleaner.cleaners, "resource")
        cleaner.cleaners.add(entry)

        entry.enqueue()

        while (entry in cleaner.cleaners) Thread.sleep(10)
        assertFalse(cleaner.cleaners.isEmpty()) // the cleaner's own entry stays while the cleaner lives
    }

    // Kind 6, posted by the telecom client while it waits for the cellular network: once its time is up the network
    // request is dropped and the request fails, once. The failure message's decoder names a hidden (empty) charset,
    // so the report stops there, in the code's own state.
    @Test
    fun cellularWaitTimesOutOnce() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCallback = object : ConnectivityManager.NetworkCallback() {}
        manager.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
        val registry = CellularRequest().apply { this.context = context; this.networkCallback = networkCallback }
        val session = AuthSession(context, "app", "key").apply { hostRegistry = registry }
        val retryTask = CellularRetryTask(session, 5000, "page", RequestConfig(), { }, "uuid", "")

        assertThrows(ExceptionInInitializerError::class.java) { TaskRunnable(registry, retryTask, 6, false).run() }
        assertTrue(registry.started)
        assertTrue(shadowOf(manager).networkCallbacks.isEmpty())
        manager.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
        TaskRunnable(registry, retryTask, 6, false).run()
        assertFalse(shadowOf(manager).networkCallbacks.isEmpty())
    }
}
