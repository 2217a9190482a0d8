package cn.jiguang.verifysdk.config

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SdkConfigTest {
    @Test
    fun keepsFallbackHostInItsField() {
        // Key names are hidden (empty), so one entry fills each host.
        assertEquals("h.example.com", SdkConfig.parse("""{"":{"":"h.example.com"}}""").hosts.fallbackHost)
    }
}
