package cn.jiguang.connect

import cn.jiguang.ab.ServerConfig
import cn.jiguang.internal.JConstants
import cn.jiguang.protocol.PacketBuilder
import cn.jiguang.protocol.PacketParser
import cn.jiguang.protocol.ServerMessage
import cn.jiguang.socket.TcpConnection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.ByteBuffer
import kotlin.concurrent.thread

// The long connection against a replacement gateway on this machine, reached through ServerConfig's host and port
// override. The gateway's own addresses are hidden and no stored setting can be read back (the settings' file names
// are hidden too), so the attempt starts at the step that ConnectionSelector hands each address to (ConnectTask).
@RunWith(RobolectricTestRunner::class)
class LongConnectionTest {
    @After
    fun dropOverride() {
        ServerConfig.hostOverride = null
        ServerConfig.portOverride = 0
    }

    // A gateway frame: the 20-byte header that PacketHeader reads (length, version, flag, algorithm 127 = plain
    // body, command, request id), then the body.
    private fun frame(command: Int, body: ByteArray): ByteArray =
        ByteBuffer.allocate(20 + body.size).putShort((20 + body.size).toShort()).put(1).put(0).put(127).put(0)
            .putInt(0).putShort(command.toShort()).putLong(7L).put(body).array()

    @Test
    fun theGatewayIsReachedThroughTheOverrideAndItsFramesAreReadAndDispatched() {
        val context = RuntimeEnvironment.getApplication()
        JConstants.getAppContext(context)
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { gateway ->
            gateway.soTimeout = 30000
            ServerConfig.hostOverride = "127.0.0.1"
            ServerConfig.portOverride = gateway.localPort
            val executor = TimedExecutor(1, 2000, null, "")
            val client = ConnectTask(LocationReporter(context), executor, AddressPool(), ConnectWorker(context))
                .connectTo(HostPort("gateway.invalid", 7000))
            assertNotNull(client)
            gateway.accept().use { socket ->
                // a registration answer: code 0, the user id and two empty texts
                val answer = ByteBuffer.allocate(14).putShort(0).putLong(4242L).putShort(0).putShort(0).array()
                socket.getOutputStream().write(frame(0, answer))
                val registration = PacketParser.parsePacket(context, client!!.receive(10000).array(), "")
                val message = ServerMessage(registration.first, registration.second)
                assertEquals(0, message.code)
                assertEquals(4242L, message.sessionId)
                // a heartbeat answer goes through the parser to the action dispatcher
                socket.getOutputStream().write(frame(2, ByteArray(2)))
                assertTrue(PacketParser.handlePacket(client, context, client.receive(10000).array()))
            }
            // The tree's own frames are not built: their token and cipher names are hidden, so the test stops here.
            assertNull(PacketBuilder.encodePacket(context, PacketBuilder.buildHeartbeat(1L, 0, 0L, 1, 0, 0, 0)))
            client!!.close()
        }
    }

    @Test
    fun theAddressPoolTriesTheOtherFamilyAfterTwoOfOneAndKeepsToOneWhenAskedTo() {
        fun v4(last: Int) = HostPort(InetAddress.getByAddress(byteArrayOf(192.toByte(), 0, 2, last.toByte())), 7000)
        val v6 = HostPort(InetAddress.getByName("2001:db8::1"), 7000)
        val pool = AddressPool()
        listOf(v4(1), v4(2), v4(3), v6).forEach { pool.add(it) }
        // state 0: IPv4 first, IPv6 after two IPv4 picks in a row
        assertEquals(listOf(v4(1), v4(2), v6, v4(3)), List(4) { pool.nextAddress(0) })
        val v4Only = AddressPool()
        listOf(v4(1), v6).forEach { v4Only.add(it) }
        // state 1: IPv4 only
        assertEquals(v4(1), v4Only.nextAddress(1))
        assertNull(v4Only.nextAddress(1))
    }

    @Test
    fun packetsLargerThanTheFreeSendBufferAreSentWhole() {
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { gateway ->
            var received = 0
            val reader = thread {
                gateway.accept().use { socket ->
                    Thread.sleep(200) // the peer reads late, so the send buffer fills first
                    received = socket.getInputStream().readBytes().size
                }
            }
            val client = TcpConnection(204800, 19)
            assertEquals(0, client.connect("127.0.0.1", gateway.localPort))
            repeat(20) { assertEquals(0, client.send(ByteArray(200000))) }
            client.close()
            reader.join(10000)
            assertEquals(20 * 200000, received)
        }
    }
}
