package app.camera.provider

import android.content.ComponentName
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import app.common.ServiceRequestException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ServiceClientTest {
    // A request goes to the bound service's messenger and its reply completes it; one that gets no reply fails when
    // its time is up (app.worker.TaskRunnable kind 7), after which the idle client unbinds.
    @Test(timeout = 10_000)
    fun replyCompletesARequestAndTimeOutFailsTheOneLeftUnanswered() {
        val app = RuntimeEnvironment.getApplication()
        val service = Messenger(Handler(Looper.getMainLooper()) { request ->
            if (request.arg1 == 1) {
                val reply = Message.obtain(null, 0, request.arg1, 0)
                reply.data = Bundle().apply { putBundle("", Bundle().apply { putString("answer", "42") }) }
                request.replyTo.send(reply)
            }
            true
        })
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName("test.services", "test.Service"), service.binder)
        // Work runs at once; what is scheduled for later (the time-outs) is kept to be run by the test
        val later = mutableListOf<Runnable>()
        val executor = object : ScheduledThreadPoolExecutor(1) {
            override fun schedule(command: Runnable, delay: Long, unit: TimeUnit): ScheduledFuture<*> {
                if (delay > 0) later += command
                return super.schedule(if (delay > 0) Runnable {} else command, 0, unit)
            }
        }
        val client = ServiceClient(CameraComponentProvider(app, executor))
        val answered = PendingRequest(1, 7, Bundle(), 1)
        val unanswered = PendingRequest(2, 7, Bundle(), 1)

        assertTrue(client.enqueue(answered))
        assertTrue(client.enqueue(unanswered))
        while (!answered.task.task.isComplete || client.activeRequests.size() != 1) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("42", (answered.task.task.result as Bundle).getString("answer"))

        later.filter { it is app.worker.TaskRunnable }.forEach { it.run() }
        assertTrue(unanswered.task.task.exception is ServiceRequestException)
        assertEquals(3, client.state)
        executor.shutdown()
    }
}
