package app.media2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// A task's listener records hand their work to the merged runnables: continuations to app.worker.TaskRunnable
// kind 2 and app.picker.MultiTaskRunnable kind 3, listeners to TaskRunnable kind 3 and MultiTaskRunnable kind 2
@RunWith(RobolectricTestRunner::class)
class TaskChainTest {
    private val direct = TaskExecutors.direct

    @Test
    fun continuationsAndListenersRunThroughTheMergedRunnables() {
        val source = CompletableTask()
        val seen = mutableListOf<Any?>()
        val chained = source.continueWithTask(direct) { task ->
            CompletableTask().apply { setResult("${(task as Task).result}!") }
        }
        chained.addOnSuccessListener(direct) { result -> seen += result }
        val continued = source.onSuccessTask(direct) { result -> CompletableTask().apply { setResult("$result?") } }
        continued.addOnCompleteListener(direct) { task -> seen += task.result }

        source.setResult("a")

        assertEquals(listOf("a!", "a?"), seen)
    }

    @Test
    fun aContinuationThatFailsOrGivesNoTaskFailsItsTask() {
        val source = CompletableTask()
        val failed = source.onSuccessTask(direct) { throw IllegalStateException("no") }
        val empty = source.continueWithTask(direct) { null }

        source.setResult("a")

        assertEquals("no", failed.exception!!.message)
        assertTrue(empty.exception is NullPointerException)
    }
}
