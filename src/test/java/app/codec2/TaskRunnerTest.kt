package app.codec2

import app.media2.CompletableTask
import app.media2.OnSuccessListener
import app.media2.Task
import app.media2.TaskExecutors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The task records hand their work to TaskRunner: a failure listener runs as kind 2, a value continuation as kind 1
@RunWith(RobolectricTestRunner::class)
class TaskRunnerTest {
    private val direct = TaskExecutors.direct

    @Test
    fun aFailedTaskTellsItsFailureListenerItsException() {
        val task = CompletableTask()
        val seen = mutableListOf<Exception>()
        task.addOnSuccessListener(direct, OnSuccessListener { seen += it })
        val failure = IllegalStateException("no")

        task.setException(failure)

        assertEquals(1, seen.size)
        assertSame(failure, seen[0])
    }

    @Test
    fun aContinuationTakesTheValueAndACanceledTaskCancelsIt() {
        val source = CompletableTask()
        val continued = source.addOnKeyListener(direct) { "${(it as Task).result}!" }
        val canceled = CompletableTask()
        val notRun = canceled.addOnKeyListener(direct) { throw AssertionError() }

        source.setResult("a")
        canceled.cancel()

        assertEquals("a!", continued.result)
        assertTrue(notRun.isCanceled)
    }
}
