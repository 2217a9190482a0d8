package cn.jiguang.commons.report

import android.net.Network
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The module's HTTP requests, sent over a network whose connection answers 200 and keeps what it was set to
@RunWith(RobolectricTestRunner::class)
class HttpRequesterTest {
    @Before
    fun setUp() {
        AppContext::class.java.getDeclaredField("context").apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        SettingsManager::class.java.getDeclaredField("stopped").apply { isAccessible = true }.set(SettingsManager.getInstance(), null)
    }

    // A connection that answers 200 with the given body
    private fun connection(body: InputStream) = object : HttpURLConnection(URL("http://localhost/")) {
        override fun connect() {}
        override fun disconnect() {}
        override fun usingProxy() = false
        override fun setRequestMethod(method: String) {}
        override fun getResponseCode() = 200
        override fun getInputStream(): InputStream = body
    }

    // A request for the module that opens its connection over a network handing out the given one
    private fun config(connection: HttpURLConnection) = HttpRequestConfig("http://localhost/").apply {
        setUserData(object : Network(1) {
            override fun openConnection(url: URL) = connection
        })
    }

    @Test
    fun requestConnectsWithTheCallersTimeoutsAndRedirectSwitch() {
        val connection = connection(ByteArrayInputStream(ByteArray(0)))
        val config = config(connection)
        config.setConnectTimeout(5000)
        config.setReadTimeout(7000)
        config.setRetryEnabled(true)

        assertEquals(200, HttpRequester.request(config).statusCode)
        assertEquals(5000, connection.connectTimeout)
        assertEquals(7000, connection.readTimeout)
        assertTrue(connection.instanceFollowRedirects)
    }

    @Test
    fun aBodyThatTimesOutWhileReadIsAFailureNotAnEmpty200() {
        val config = config(connection(object : InputStream() {
            override fun read(): Int = throw java.net.SocketTimeoutException("read timed out")
        }))

        assertEquals(-1, HttpRequester.request(config).statusCode)
    }
}
