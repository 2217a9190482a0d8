package app.worker

import app.infra.ReportSender
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.ref.ReferenceQueue
import java.util.Collections

class TaskRunnableTest {
    // Kind 4, the cleaner thread that CleanerFactory starts: it takes each enqueued entry out of the registry and
    // ends once the registry is empty
    @Test(timeout = 10_000)
    fun cleanerThreadDrainsItsRegistry() {
        val queue = ReferenceQueue<Any>()
        val registry = Collections.synchronizedSet(HashSet<Any>())
        val entries = listOf(ReportSender(Any(), queue, registry, "a"), ReportSender(Any(), queue, registry, "b"))
        registry.addAll(entries)
        entries.forEach { it.enqueue() }

        TaskRunnable(4, queue, registry).run()

        assertTrue(registry.isEmpty())
        assertNull(queue.poll())
    }
}
