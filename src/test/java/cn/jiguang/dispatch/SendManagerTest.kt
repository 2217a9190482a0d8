package cn.jiguang.dispatch

import android.content.Context
import android.net.ConnectivityManager
import android.util.Pair
import cn.jiguang.api.ReportCallBack
import cn.jiguang.connect.HostPort
import cn.jiguang.internal.JConstants
import cn.jiguang.socket.BaseSocketClient
import cn.jiguang.socket.TcpConnection
import cn.jiguang.task.TaskExecutor
import java.net.ServerSocket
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl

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

    // A gateway that refuses the connection is closed once: a task that goes back to it in the meantime (its
    // gateways not yet chosen) keeps the session it opens there. The look-ups of the network state are made to answer.
    @Test
    fun refusedConnectionClosesTheGatewayOnce() {
        Shadow.extract<ShadowContextImpl>(app.baseContext).setSystemService("", app.getSystemService(ConnectivityManager::class.java))
        shadowOf(app).grantPermissions("")
        JConstants::class.java.getDeclaredField("appContext").apply { isAccessible = true }.set(null, app)
        val gateway = HostPort("127.0.0.1", ServerSocket(0).use { it.localPort })
        val manager = SendManager.getInstance()
        fun field(name: String) = SendManager::class.java.getDeclaredField(name).apply { isAccessible = true }
        field("addressGroups").set(manager, hashMapOf("c" to linkedSetOf(gateway)))
        @Suppress("UNCHECKED_CAST")
        val sessions = field("sessions").get(manager) as MutableMap<HostPort, Pair<Int, BaseSocketClient>>
        sessions[gateway] = Pair(1, TcpConnection(204800, 19))
        val task = manager.createTask(app, JSONObject(), null, null, setOf("c"), null, "")
        task.target = gateway
        @Suppress("UNCHECKED_CAST")
        (field("pendingTasks").get(manager) as MutableMap<HostPort, ConcurrentHashMap<Int, SendManager.SendTask>>)[gateway] = ConcurrentHashMap(mapOf(task.taskId to task))
        // on the connecting thread, so that the new session's own connection waits behind this check
        var reopened: Pair<Int, BaseSocketClient>? = null
        TaskExecutor.submit("") {
            SendManager.connectGatewayFor(manager, app, gateway)
            reopened = sessions[gateway]
            SendManager.closeGatewayFor(manager, app, gateway, -1)
        }.get(30, TimeUnit.SECONDS)
        assertNotNull(reopened)
    }
}
