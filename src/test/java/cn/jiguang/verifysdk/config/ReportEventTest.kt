package cn.jiguang.verifysdk.config

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportEventTest {
    @Test
    fun keepsEachItemUnderItsKey() {
        val event = ReportEvent(LoginSession.LoginStage.LOGIN, 0, 0L, 0L)
        event.items.add(VerifyResult("").apply { key = "first"; message = "one" })
        event.items.add(VerifyResult("").apply { key = "second"; message = "two" })
        assertEquals("one", event.itemsToJson().getJSONObject("first").getString(""))
    }
}
