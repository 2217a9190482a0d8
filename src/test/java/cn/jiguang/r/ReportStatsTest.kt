package cn.jiguang.r

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReportStatsTest {
    @Test
    fun aNameCountedOnceHasCountOne() {
        val stats = ReportStats(RuntimeEnvironment.getApplication(), null, 0, 0)
        stats.countKey("action")
        // the JSON keys are hidden (all empty), so the last put of each object stands: the list, then each count
        assertEquals(1, JSONObject(stats.toJson()).getJSONArray("").getJSONObject(0).getInt(""))
    }
}
