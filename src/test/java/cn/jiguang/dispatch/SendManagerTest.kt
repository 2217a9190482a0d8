package cn.jiguang.dispatch

import android.content.Context
import cn.jiguang.api.ReportCallBack
import cn.jiguang.connect.HostPort
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

    // A task that the gateway refuses (401) is finished with that code, as the gateway's other tasks are.
    @Test
    fun taskRefusedByTheGatewayIsFinished() {
        val gateway = HostPort("10.0.0.3", 7000)
        val manager = SendManager.getInstance()
        val finished = LinkedBlockingQueue<Int>()
        val task = manager.createTask(app, JSONObject(), null, null, setOf("a"), ReportCallBack { finished.add(it) }, "")
        task.target = gateway
        val pending = SendManager::class.java.getDeclaredField("pendingTasks").apply { isAccessible = true }.get(manager)
        @Suppress("UNCHECKED_CAST")
        (pending as MutableMap<HostPort, ConcurrentHashMap<Int, SendManager.SendTask>>)[gateway] = ConcurrentHashMap(mapOf(task.taskId to task))
        val answer = ByteBuffer.allocate(19).putShort(15, task.taskId.toShort()).putShort(17, 401)
        SendManager::class.java.getDeclaredMethod("handleResponse", Context::class.java, ByteBuffer::class.java, HostPort::class.java)
            .apply { isAccessible = true }.invoke(manager, app, answer, gateway)
        assertNotNull(finished.poll(30, TimeUnit.SECONDS))
    }
}
