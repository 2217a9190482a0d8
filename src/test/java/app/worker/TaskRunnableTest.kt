package app.worker

import app.infra.ListenerHolder
import app.infra.ReportSender
import app.runtime.CleanerFactory
import org.junit.Assert.assertFalse
import org.junit.Test

class TaskRunnableTest {
    // Kind 4, the cleaner thread that CleanerFactory starts: it takes each enqueued entry out of the cleaner's set
    @Test(timeout = 10_000)
    fun cleanerThreadTakesEnqueuedEntriesOut() {
        val cleaner = CleanerFactory().create(null) as ListenerHolder
        val entry = ReportSender(Any(), cleaner.queue, cleaner.cleaners, "resource")
        cleaner.cleaners.add(entry)

        entry.enqueue()

        while (entry in cleaner.cleaners) Thread.sleep(10)
        assertFalse(cleaner.cleaners.isEmpty()) // the cleaner's own entry stays while the cleaner lives
    }
}
