package app.media2

import android.os.Looper
import app.infra.BackgroundTaskRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.util.concurrent.CancellationException

@RunWith(RobolectricTestRunner::class)
class TaskCompletionSourceTest {
    // A source made on a cancellation token: the token's task tells the ResourceAdapter, whose app.config.DeviceInfo2
    // (kind 2) cancels the source's task.
    @Test
    fun aTokenCancelsItsSource() {
        val token = CancellationToken()
        val source = TaskCompletionSource(token)
        token.task.setException(CancellationException())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(source.task.isCanceled)
        assertFalse(source.trySetException(IOException()))
    }

    // BackgroundTaskRunner.submit runs the callable on its looper thread (MultiTaskRunnable kind 4) and completes the
    // task with its value. (A failure is to be wrapped as ML Kit's internal error, whose message is hidden: ML Kit
    // refuses an empty message, so that path throws on the runner's thread.)
    @Test
    fun aSubmittedCallableCompletesItsTask() {
        val task = BackgroundTaskRunner.submit { 42 }
        shadowOf(BackgroundTaskRunner.getInstance().handler.looper).idle()
        assertEquals(42, task.result)
    }
}
