package cn.jiguang.commons.report

import android.content.Context
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.SparseArray
import cn.jiguang.api.JCoreManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The report module's jobs, each handed in by the JCore host stand-in (JCoreManager.dispatchAction) as the host
// hands its actions to the module's ActionHandler. Bundle keys are hidden (all empty), as the module reads them.
@RunWith(RobolectricTestRunner::class)
class ActionHandlerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun flag(value: Boolean) = Bundle().apply { putBoolean("", value) }

    private fun limits(actionId: Int, cooldownMs: Long) = CounterStats().apply {
        setCount(actionId)
        setLastTime(cooldownMs)
    }

    // The remote control as fetched from the server: the limits of one action (set once the init action's own fetch,
    // which finds no server, has settled)
    private fun remoteControl(stats: CounterStats) {
        val cache = RemoteControlCache.getInstance().cache
        val deadline = System.currentTimeMillis() + 5000
        while (cache.get() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }
        cache.set(RemoteControlSnapshot(SparseArray<CounterStats>().apply { put(stats.count, stats) }))
    }

    // The module keeps its context and stop flag in statics: hand it this test's application and a cleared flag,
    // then the host's init action
    @Before
    fun init() {
        AppContext::class.java.getDeclaredField("context").apply { isAccessible = true }.set(null, context)
        SettingsManager::class.java.getDeclaredField("stopped").apply { isAccessible = true }.set(SettingsManager.getInstance(), null)
        assertEquals(0, JCoreManager.dispatchAction(context, 10, "", null))
    }

    @Test
    fun switchTurnsTheHeartbeatOnLimitsReadBackAndTheStopFlagShutsItDown() {
        assertEquals(0, JCoreManager.dispatchAction(context, 11, "", flag(true)))
        assertTrue(HeartbeatManager.getInstance().isActive)

        val stats = limits(2900, 0)
        remoteControl(stats)
        assertEquals(stats.toJson().toString(), (JCoreManager.dispatchAction(context, 24, "", null, 2900) as JSONObject).toString())

        // Under the hidden key a switched-off bundle is also the host's stop flag: the module shuts down
        assertNull(JCoreManager.dispatchAction(context, 11, "", flag(false)))
        assertTrue(SettingsManager.getInstance().isStopped)
        assertFalse(HeartbeatManager.getInstance().isActive)
        assertFalse(ThreadManager.getInstance().execute {})
        assertEquals(false, JCoreManager.dispatchAction(context, 18, "", null, 2900))

        // Switched on again: the flag clears and the heartbeat runs again
        assertEquals(0, JCoreManager.dispatchAction(context, 11, "", flag(true)))
        assertTrue(HeartbeatManager.getInstance().isActive)
    }

    @Test
    fun stopActionStopsTheHeartbeat() {
        assertEquals(0, JCoreManager.dispatchAction(context, 11, "", flag(true)))
        assertTrue(HeartbeatManager.getInstance().isActive)
        assertEquals(0, JCoreManager.dispatchAction(context, 13, "", null))
        assertFalse(HeartbeatManager.getInstance().isActive)
    }

    @Test
    fun valueOfCategoryOneComesFromMemoryElseAFetch() {
        remoteControl(limits(1900, 0).apply { setExtra(3600) })
        val cache = DataCache.getInstance()
        cache.save(1900, "kept-id")
        assertEquals("kept-id", JCoreManager.dispatchAction(context, 14, "", null, 1900))

        // Out of memory: the stored copy keeps its times under the same hidden key as its value, so it reads back
        // expired and the identifier is collected again (no vendor service answers here) and kept
        DataCache.getEntries(cache).remove(1900)
        assertEquals("", JCoreManager.dispatchAction(context, 14, "", null, 1900))
        assertEquals("", cache.getEntry(1900).value)
    }

    @Test
    fun packageLookupInsideItsCooldownIsRefused() {
        val other = PackageInfo().apply { packageName = "com.example.other" }
        shadowOf(context.packageManager).installPackage(other)
        PrefStore.getInstance().putLong("", System.currentTimeMillis())

        remoteControl(limits(1105, 0))
        assertEquals("com.example.other", (JCoreManager.dispatchAction(context, 17, "", null, "com.example.other") as PackageInfo).packageName)

        remoteControl(limits(1105, 60_000))
        assertNull(JCoreManager.dispatchAction(context, 17, "", null, "com.example.other"))
    }

    // The host's refresh command names the network report by a hidden name, so the test starts it as that command does
    @Test
    fun networkReportIsSentWhenANetworkComesUpThenTheCallbackIsUnregistered() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        NetworkReporter.getInstance().scheduleReport(context)
        val deadline = System.currentTimeMillis() + 5000
        while (shadowOf(connectivity).networkCallbacks.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        val callback = shadowOf(connectivity).networkCallbacks.single()

        callback.onAvailable(connectivity.activeNetwork!!)
        assertTrue(shadowOf(connectivity).networkCallbacks.isEmpty())
    }
}
