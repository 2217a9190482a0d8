package cn.jiguang.socket

import java.lang.reflect.Proxy
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.util.concurrent.CompletableFuture
import javax.net.ssl.SSLEngine
import javax.net.ssl.SSLEngineResult
import javax.net.ssl.SSLEngineResult.HandshakeStatus.NEED_UNWRAP
import javax.net.ssl.SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING
import javax.net.ssl.SSLEngineResult.Status
import javax.net.ssl.SSLSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Reading records off the connection, with an engine whose records are 100 plain bytes and whose buffers are 150 bytes;
// while it handshakes, its first record is the handshake's
@RunWith(RobolectricTestRunner::class)
class TlsSocketClientTest {
    private class PlainEngine(var handshaking: Boolean = false) : SSLEngine() {
        override fun unwrap(src: ByteBuffer, dsts: Array<ByteBuffer>, offset: Int, length: Int): SSLEngineResult {
            val n = minOf(src.remaining(), 100)
            val status = if (n < 100) Status.BUFFER_UNDERFLOW else if (dsts[offset].remaining() < n) Status.BUFFER_OVERFLOW else Status.OK
            if (status == Status.OK) { repeat(n) { dsts[offset].put(src.get()) }; handshaking = false }
            return SSLEngineResult(status, NOT_HANDSHAKING, if (status == Status.OK) n else 0, if (status == Status.OK) n else 0)
        }
        override fun getSession() = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SSLSession::class.java)) { _, _, _ -> 150 } as SSLSession
        override fun wrap(srcs: Array<ByteBuffer>, offset: Int, length: Int, dst: ByteBuffer) = throw UnsupportedOperationException()
        override fun getDelegatedTask(): Runnable? = null
        override fun closeInbound() {}
        override fun isInboundDone() = false
        override fun closeOutbound() {}
        override fun isOutboundDone() = false
        override fun getSupportedCipherSuites() = arrayOf<String>()
        override fun getEnabledCipherSuites() = arrayOf<String>()
        override fun setEnabledCipherSuites(suites: Array<String>) {}
        override fun getSupportedProtocols() = arrayOf<String>()
        override fun getEnabledProtocols() = arrayOf<String>()
        override fun setEnabledProtocols(protocols: Array<String>) {}
        override fun beginHandshake() {}
        override fun getHandshakeStatus() = if (handshaking) NEED_UNWRAP else NOT_HANDSHAKING
        override fun setUseClientMode(mode: Boolean) {}
        override fun getUseClientMode() = true
        override fun setNeedClientAuth(need: Boolean) {}
        override fun getNeedClientAuth() = false
        override fun setWantClientAuth(want: Boolean) {}
        override fun getWantClientAuth() = false
        override fun setEnableSessionCreation(flag: Boolean) {}
        override fun getEnableSessionCreation() = true
    }

    // Two records came in one read: the second doesn't fit beside the first, so the buffer grows and keeps the first
    @Test
    fun recordsReadTogetherAreAllKeptWhenTheBufferGrows() {
        val client = TlsSocketClient(1024, 20)
        fun field(name: String) = TlsSocketClient::class.java.getDeclaredField(name).apply { isAccessible = true }
        field("appInBuffer").set(client, ByteBuffer.allocate(150))
        field("netInBuffer").set(client, ByteBuffer.allocate(1000).put(ByteArray(200) { it.toByte() }))
        ServerSocketChannel.open().bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 0)).use { server ->
            SocketChannel.open(server.localAddress).use { channel ->
                channel.configureBlocking(false)
                TlsSocketClient::class.java.getDeclaredMethod("readInbound", SocketChannel::class.java, SSLEngine::class.java)
                    .apply { isAccessible = true }.invoke(client, channel, PlainEngine())
            }
        }
        val read = (field("appInBuffer").get(client) as ByteBuffer).flip() as ByteBuffer
        assertEquals(ByteBuffer.wrap(ByteArray(200) { it.toByte() }), read)
    }

    // The first record of a frame came in with the handshake's last: it is kept and read with the frame's second record
    @Test
    fun recordReadWithTheHandshakeIsKept() {
        val frame = ByteArray(200) { it.toByte() }.also { it[1] = 200.toByte() }
        fun field(name: String) = TlsSocketClient::class.java.getDeclaredField(name).apply { isAccessible = true }
        val client = object : TlsSocketClient(1024, 20) {
            override fun initSsl(): Boolean {
                field("sslEngine").set(this, PlainEngine(handshaking = true))
                field("appInBuffer").set(this, ByteBuffer.allocate(300))
                field("netInBuffer").set(this, ByteBuffer.allocate(1000))
                return true
            }
        }
        ServerSocketChannel.open().bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 0)).use { server ->
            val accepted = CompletableFuture.supplyAsync { server.accept().apply { write(ByteBuffer.wrap(ByteArray(100) + frame.copyOf(100))) } }
            assertEquals(0, client.connect(InetAddress.getLoopbackAddress().hostAddress, server.socket().localPort))
            accepted.get().use { it.write(ByteBuffer.wrap(frame, 100, 100)); assertEquals(ByteBuffer.wrap(frame), client.receive(2000)) }
            client.close()
        }
    }
}
