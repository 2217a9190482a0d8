package app.codec2

import app.media2.CompletableTask
import app.media2.OnFailureListener
import app.media2.Task
import app.media2.TaskCompletionSource
import app.media2.TaskExecutors
import common.ModelResource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The task records hand their work to TaskRunner: a failure listener runs as kind 2, a value continuation as kind 1;
// a detector's user letting go of its model runs as kind 4 (LifecycleCloseable.close)
@RunWith(RobolectricTestRunner::class)
class TaskRunnerTest {
    private val direct = TaskExecutors.direct

    @Test
    fun aFailedTaskTellsItsFailureListenerItsException() {
        val task = CompletableTask()
        val seen = mutableListOf<Exception>()
        task.addOnFailureListener(direct, OnFailureListener { seen += it })
        val failure = IllegalStateException("no")

        task.setException(failure)

        assertEquals(1, seen.size)
        assertSame(failure, seen[0])
    }

    @Test
    fun aContinuationTakesTheValueAndACanceledTaskCancelsIt() {
        val source = CompletableTask()
        val continued = source.continueWith(direct) { "${(it as Task).result}!" }
        val canceled = CompletableTask()
        val notRun = canceled.continueWith(direct) { throw AssertionError() }

        source.setResult("a")
        canceled.cancel()

        assertEquals("a!", continued.result)
        assertTrue(notRun.isCanceled)
    }

    @Test
    fun onlyTheLastUserLettingGoReleasesTheModel() {
        var released = 0
        val model = object : ModelResource() {
            override fun load() {}
            override fun release() { released++ }
            override fun run(image: app.image3.ImageFrame?): List<*> = emptyList<Any>()
        }
        model.useCount.set(2)
        model.ready.set(true)
        val first = TaskCompletionSource()
        val last = TaskCompletionSource()

        TaskRunner(4, model, first).run()
        assertEquals(0, released)
        TaskRunner(4, model, last).run()

        assertEquals(1, released)
        assertFalse(model.ready.get())
        assertTrue(first.task.isSuccessful && last.task.isSuccessful)
    }
}
