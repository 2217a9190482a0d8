package cn.jiguang.verifysdk.config

import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VerifyResultTest {
    @Test
    fun serializesResultHoldingLoginToken() {
        val result = VerifyResult("")
        result.applyResult(103000, "ok", "token-abc")
        assertNotNull(result.toJson(0))
    }
}
