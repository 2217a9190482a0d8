package cn.jiguang

import android.os.Bundle
import android.os.Looper
import cn.jiguang.api.JCoreInterface
import cn.jiguang.api.JCoreManager
import cn.jiguang.cache4.ReportUploader
import cn.jiguang.control.AppConfig
import cn.jiguang.internal.JConstants
import cn.jiguang.log.InitManager
import cn.jiguang.log2.FieldConfig
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

// The push core's jobs from the JCore host stand-in. Names, keys and file names are hidden (empty), so: the start
// stops at the permission check (no app holds a permission of that name), the settings store keeps nothing (its
// file name is empty) and the registration can't be stored (its key is empty) - each test says how far it gets.
@RunWith(RobolectricTestRunner::class)
class PushCoreTest {
    private val app = RuntimeEnvironment.getApplication()

    // The host keeps the first context it is given, and the report cache its folder; each test's application is a
    // new one. The SDK's switches are on, as the host's settings bundle sets them. No app key or channel is kept from
    // another test.
    @org.junit.Before
    fun forgetContext() {
        JConstants::class.java.getDeclaredField("appContext").apply { isAccessible = true }.set(null, null)
        cn.jiguang.cache4.ReportCacheManager::class.java.getDeclaredField("cacheDirPath")
            .apply { isAccessible = true }.set(null, null)
        cn.jiguang.crypto.ReportSwitch.setFlags(true, false)
        JConstants.APP_KEY = null
        AppConfig::class.java.getDeclaredField("appKey").apply { isAccessible = true }.set(null, null)
        AppConfig::class.java.getDeclaredField("cachedChannel").apply { isAccessible = true }.set(null, "")
    }

    @After
    fun reset() {
        JConstants.APP_KEY = null
        FieldConfig.isSuspended = false
        InitManager.initResultCode = null
    }

    // Job 1: the host's start runs InitManager.initSdk: the context is kept and the app key checked, then the
    // required permissions (hidden names) stop it, so startSdk is not run.
    @Test
    fun hostStartRunsInitUpToThePermissionCheck() {
        JCoreInterface.init(app, true)
        assertNull(InitManager.initResultCode)
        assertEquals(app, JConstants.getAppContext())

        JConstants.APP_KEY = "0123456789abcdef01234567"
        JCoreInterface.init(app, true)
        assertEquals(-1, InitManager.initResultCode)
    }

    @Test
    fun startWithoutAValidAppKeyIsRefused() {
        assertEquals(10001, InitManager.initSdk(app))
        JConstants.APP_KEY = "short"
        assertEquals(1008, InitManager.initSdk(app))
    }

    // Without the build constant the app key is the manifest's, not the channel. Both meta-data names are hidden
    // (one entry), and the channel is kept in lower case, so an upper-case key shows which one is read.
    @Test
    fun appKeyComesFromTheManifestNotTheChannel() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString("", "0123456789ABCDEF01234567") }
        assertEquals("0123456789ABCDEF01234567", AppConfig.getAppKey(app))
    }

    // Job 2: an event handed to the host reaches the helper action's switch: action 55 applies the host's heartbeat
    // settings (all keys hidden, so one value): the interval, then the alarm delay at least 5 s above it.
    @Test
    fun eventReachesTheHelperActionAndItsSettingsAreApplied() {
        val settings = Bundle().apply { putInt("", 290) }
        assertNull(JCoreManager.onEvent(app, "", 55, null, settings))
        assertEquals(290, JConstants.DEFAULT_HEARTBEAT_INTERVAL)
        assertEquals(295, JConstants.DEFAULT_ALARM_DELAY)

        // out of range: the interval stays
        JCoreManager.onEvent(app, "", 55, null, Bundle().apply { putInt("", 5) })
        assertEquals(290, JConstants.DEFAULT_HEARTBEAT_INTERVAL)
    }

    // While the SDK is suspended, only the actions it always handles (such as 55) pass; others (23, the test
    // country) are left alone, and 82 answers true.
    @Test
    fun suspendedSdkHandlesOnlyItsOwnActions() {
        FieldConfig.isSuspended = true
        JConstants.testCountry = null
        assertNull(JCoreManager.onEvent(app, "", 23, "CN", null))
        assertNull(JConstants.testCountry)
        assertEquals(true, JCoreManager.onEvent(app, "", 82, null, null))

        FieldConfig.isSuspended = false
        JCoreManager.onEvent(app, "", 23, "CN", null)
        assertEquals("CN", JConstants.testCountry)
    }

    // Job 4: a report handed to the host (action 39) reaches ReportUploader.sendIfAllowed; the device is not
    // registered (its registration can't be stored under the hidden key), so the report is not sent but goes to the
    // report cache, in a folder named by its type. The cache file's temporary suffix is hidden too, so the temporary
    // file is the file itself and is deleted once written: the test stops at the folder.
    @Test
    fun unsentReportGoesToTheCache() {
        JCoreManager.onEvent(app, "", 39, null, null, JSONObject().put("", "type").put("value", 1))
        val cached = File(app.filesDir, "type")
        for (i in 0 until 50) {
            if (cached.isDirectory) break
            Thread.sleep(100)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(cached.isDirectory)
        assertFalse(ReportUploader.shouldSend(setOf("type")))
    }

    // A registered device's cache files go in its own folder (the one the upload scans), one folder per type. Its
    // stored id is ciphered with a hidden key, so the decoded value is put in the store's cache.
    @Test
    fun registeredDevicesCacheFileIsInItsFolder() {
        @Suppress("UNCHECKED_CAST")
        (cn.jiguang.store.SdkPrefs::class.java.getDeclaredField("valueCache").apply { isAccessible = true }
            .get(null) as MutableMap<String, String>)["stored-id"] = "device"
        app.getSharedPreferences("", 0).edit().putString("", "stored-id").commit()
        JCoreInterface.init(app, true)
        val file = cn.jiguang.cache4.ReportCacheManager.createCacheFile(app, "type")
        assertEquals(File(app.filesDir, "device/type"), file.parentFile)
    }
}
