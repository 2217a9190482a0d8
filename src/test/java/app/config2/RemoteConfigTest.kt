package app.config2

import app.config.DeviceInfo2
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.net.ProtocolException
import java.util.concurrent.atomic.AtomicInteger

// Remote config: with nothing stored the configuration is built from the built-in values, and a config's value is
// stored (or removed) through DeviceInfo2's preferences editor under its hashed key, as applyConfig does. The keys
// are hidden (all empty), so every value of the config, and every read of buildDefaults, meets the same key.
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    @Test
    fun buildsTheDefaultsAndAppliesAConfig() {
        SecurePrefs.context = RuntimeEnvironment.getApplication()
        assertNull(RemoteConfig(false).config.primaryValue)

        val prefs = SecurePrefs.context.getSharedPreferences("", 0)
        val editor = DeviceInfo2(prefs.edit(), 25)
        RemoteConfig.putFilteredValue(JSONObject().put("", "https://a.test/b"), "", editor)
        editor.commit2()
        assertEquals("https://a.test/b", prefs.getString(SecurePrefs.hashKey(""), null))

        RemoteConfig.putFilteredValue(JSONObject().put("", ""), "", editor)
        editor.commit2()
        assertEquals("https://a.test/b", prefs.getString(SecurePrefs.hashKey(""), null))

        RemoteConfig.putFilteredValue(JSONObject(), "", editor)
        editor.commit2()
        assertNull(prefs.getString(SecurePrefs.hashKey(""), null))
    }

    // The config request (BackgroundTask kind 1) goes to the address that its settings' app key makes, here a server
    // on this machine. Its HTTP method is hidden (empty), which HttpURLConnection refuses, so the request is kept in
    // the settings' error log and none reaches the server; a second request is refused.
    @Test
    fun fetchesTheConfigFromTheAddressOfItsSettings() {
        SecurePrefs.context = RuntimeEnvironment.getApplication()
        val hits = AtomicInteger()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            hits.incrementAndGet()
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        server.start()
        try {
            val settings = MapStorage()
            settings.appInfo.appKey = "http://127.0.0.1:${server.address.port}/config"
            val config = RemoteConfig(false)
            BackgroundTask(config, settings, 1).execute()
            assertTrue(config.initialized)
            assertTrue(settings.errorLog.exceptions.single() is ProtocolException)
            BackgroundTask(config, settings, 1).execute()
            assertEquals(1, settings.errorLog.exceptions.size)
            assertEquals(0, hits.get())
        } finally {
            server.stop(0)
        }
    }
}
