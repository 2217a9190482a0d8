package cn.jiguang.commons.report

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// A cached value as the module's config caches extend it, with a fetch of its own and no server
@RunWith(RobolectricTestRunner::class)
class CachedValueTest {
    private class Value(ttl: Long) : CachedValue<String>("", "", ttl, "") {
        override fun buildRequest(url: String, params: JSONObject): HttpRequestConfig? = null
        override fun parse(json: String) = json
        override fun init() {}
        override fun isValid(value: String?) = value != null
        override fun buildParams(): JSONObject? = null
        override fun fetchValue() = "fetched"
    }

    private fun value(ttl: Long): Value {
        AppContext::class.java.getDeclaredField("context").apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        return Value(ttl)
    }

    @Test
    fun keepsTheTtlItIsGiven() {
        assertEquals(60000L, value(60000L).ttl)
    }
}
