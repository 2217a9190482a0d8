package cn.jiguang.commons.report

import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// A cached value as the module's config caches extend it, with a fetch of its own and no server
@RunWith(RobolectricTestRunner::class)
class CachedValueTest {
    private class Value(ttl: Long, val params: () -> JSONObject? = { null }) : CachedValue<String>("", "", ttl, "") {
        override fun buildRequest(url: String, params: JSONObject): HttpRequestConfig? = null
        override fun parse(json: String) = json
        override fun init() {}
        override fun isValid(value: String?) = value != null
        override fun buildParams(): JSONObject? = params()
        override fun fetchValue() = "fetched"
    }

    private fun value(ttl: Long, params: () -> JSONObject? = { null }): Value {
        AppContext::class.java.getDeclaredField("context").apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        return Value(ttl, params)
    }

    @Test
    fun keepsTheTtlItIsGiven() {
        assertEquals(60000L, value(60000L).ttl)
    }

    @Test
    fun aDeliverWhileAnotherLoadsGetsThatLoadsValue() {
        val loading = CountDownLatch(1)
        val release = CountDownLatch(1)
        val value = value(60000L) { loading.countDown(); release.await(); null }
        val loader = thread { CachedValue.deliver(value, ResultCallback<String> {}) }
        loading.await()
        val got = mutableListOf<String?>()
        CachedValue.deliver(value, ResultCallback<String> { got.add(it) })
        release.countDown()
        loader.join()
        assertEquals(listOf("fetched"), got)
    }
}
