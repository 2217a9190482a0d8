package cn.jiguang.crash

import cn.jiguang.internal.JConstants
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrashReportTest {
    @Test
    fun anUncaughtExceptionGoesThroughTheInstalledHandlerAndOnToTheOneBefore() {
        val context = RuntimeEnvironment.getApplication()
        JConstants.getAppContext(context)
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        val handedOn = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn.add(e) }
        try {
            // as a new process: the start installs the handler over the one in place
            CrashHandler::class.java.getDeclaredField("installed").apply { isAccessible = true }
                .setBoolean(CrashHandler.getInstance(), false)
            CrashHandler.getInstance().install()
            assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler())
            val boom = IllegalStateException("boom")
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), boom)
            assertSame(boom, handedOn.single())
            // The report is not cached: building it reads the app's version label in a charset whose name is hidden,
            // and FileStore's temporary-file suffix is hidden too, so a written file is removed at once. The test
            // stops here; sendCachedReports finds nothing to hand to the uploader.
            assertTrue(context.filesDir.listFiles().isNullOrEmpty())
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }
}
