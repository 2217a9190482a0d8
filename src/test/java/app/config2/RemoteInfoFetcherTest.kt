package app.config2

import android.content.ComponentName
import android.os.Binder
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The device check's vendor id source (DeviceCheckTask picks it; its run stops earlier, at a hidden service name).
@RunWith(RobolectricTestRunner::class)
class RemoteInfoFetcherTest {
    // Kind 0's vendor service answers an id: the fetcher returns it and unbinds the service.
    @Test
    fun kindZeroUnbindsAfterTheAnswer() {
        val app = RuntimeEnvironment.getApplication()
        val service = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                reply!!.writeNoException()
                reply.writeString("id")
                return true
            }
        }
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName("", ""), service)
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true)
        val fetcher = RemoteInfoFetcher(app, 0)

        assertEquals("id", fetcher.fetchValue())
        assertEquals(listOf(fetcher.connection), shadowOf(app).unboundServiceConnections)
    }

    // An interrupted fetch of kinds 1, 3 and 5 still unbinds the service that it bound.
    @Test
    fun interruptedFetchUnbinds() {
        val app = RuntimeEnvironment.getApplication()
        for (kind in listOf(1, 3, 5)) {
            val fetcher = RemoteInfoFetcher(app, kind)
            Thread.currentThread().interrupt()
            assertEquals("", fetcher.fetchValue())
            assertTrue("kind $kind", fetcher.connection in shadowOf(app).unboundServiceConnections)
        }
    }
}
