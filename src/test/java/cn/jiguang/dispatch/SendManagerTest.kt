package cn.jiguang.dispatch

import cn.jiguang.connect.HostPort
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// Report sending: a task goes to a gateway of its labels' groups. The groups come from a setting whose names are
// hidden (empty), so the store keeps none: the test puts them in place.
@RunWith(RobolectricTestRunner::class)
class SendManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    // Two labels with different groups pick the gateways they share; the groups themselves stay whole.
    @Test
    fun taskWithTwoLabelsLeavesTheGroupsWhole() {
        val shared = HostPort("10.0.0.1", 7000)
        val other = HostPort("10.0.0.2", 7000)
        val groups = hashMapOf("a" to linkedSetOf(shared, other), "b" to linkedSetOf(shared))
        val manager = SendManager.getInstance()
        SendManager::class.java.getDeclaredField("addressGroups").apply { isAccessible = true }.set(manager, groups)
        manager.submitTask(app, manager.createTask(app, JSONObject(), null, null, setOf("a", "b"), null, ""))
        assertEquals(linkedSetOf(shared, other), groups["a"])
    }
}
