/*
 * Runs a TLS client connection over a non-blocking socket channel, using an SSLEngine on top of a
 * base client that supplies the running flag, selector, channel, receive buffer and packet
 * framing. connect calls initSsl to build the engine and its four buffers, waits up to 3 seconds
 * for the TCP connection, then runs handshake through runDelegatedTasks, unwrapHandshake and
 * wrapHandshake until the engine stops handshaking, at which point the channel is registered with
 * the selector for reads. isReady stays false until that handshake succeeds, so connect must run
 * before send or receive. send checks the size limit and encrypts through wrapAndWrite, while
 * receive waits on the selector, decrypts through readInbound and copies the plaintext into the
 * base receiveBuffer until a whole packet is available. close clears every buffer and releases the
 * selector and channel.
 */
package cn.jiguang.socket;

import cn.jiguang.cache2.EventCache;
import cn.jiguang.control.ServiceIdProvider;
import cn.jiguang.crypto.ByteStringDecoder;
import cn.jiguang.crypto.DataUtils;
import cn.jiguang.dispatch.ActionException;
import cn.jiguang.log2.Logger2;
import cn.jiguang.net.JGTrustManager;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

public class TlsSocketClient extends BaseSocketClient {

    /**
     * Protocol name handed to SSLContext.getInstance in initSsl; it is computed once when the
     * class loads.
     */
    public static final String PROTOCOL = ByteStringDecoder.decode(new byte[]{});
    protected SSLContext sslContext;
    /**
     * Client-mode engine that initSsl creates anew on every connect; the handshake, wrap and
     * unwrap all go through it.
     */
    private SSLEngine sslEngine;
    /**
     * Decrypted plaintext from unwrap, allocated at the session's application size plus 10;
     * readInbound swaps in a larger buffer on overflow.
     */
    private ByteBuffer appInBuffer;
    /**
     * Ciphertext read from the socket, kept in write mode between calls through compact() so that
     * a partial TLS record survives until the next read.
     */
    private ByteBuffer netInBuffer;
    /**
     * Plaintext staging area for wrap, sized to the packet buffer size, which bounds how much one
     * send can hold.
     */
    private ByteBuffer appOutBuffer;
    /**
     * Encrypted output waiting to be written; it is cleared before each wrap and flipped before
     * each write.
     */
    private ByteBuffer netOutBuffer;
    /**
     * Set from the result of handshake in connect and checked by isReady.
     */
    private boolean handshakeDone;
    /**
     * send rejects content whose length is equal to or greater than this value.
     */
    private final int maxSendLength;

    /**
     * Used after unwrap reports BUFFER_OVERFLOW; returns a new empty buffer of at least the
     * session's application size, and the caller copies the old contents across.
     */
    private ByteBuffer growAppBuffer(SSLEngine engine, ByteBuffer buffer) {
        return allocateBuffer(buffer, engine.getSession().getApplicationBufferSize());
    }

    /**
     * Called on BUFFER_UNDERFLOW with the buffer in write mode after compact(); if the session
     * packet size is below its limit, the buffer is already big enough and is returned unchanged.
     * Otherwise the pending bytes are flipped into a larger buffer so the partial record is kept.
     */
    private ByteBuffer compactInput(SSLEngine engine, ByteBuffer buffer) {
        int actualSize = engine.getSession().getPacketBufferSize();
        if (actualSize < buffer.limit()) {
            return buffer;
        }
        ByteBuffer larger = expandPacketBuffer(engine, buffer);
        buffer.flip();
        larger.put(buffer);
        return larger;
    }

    /**
     * Returns 0 on success, -992 when SSL setup or the handshake fails, -991 when running is
     * cleared during the connect, -994 on a connect timeout or SocketTimeoutException, and -1000
     * for any other throwable.
     */
    @Override
    public synchronized int connect(String host, int port) {
        super.connect(host, port);
        try {
            if (!initSsl()) {
                Logger2.verbose(NPStringFog.decode(""), NPStringFog.decode(""));
                return -992;
            }
            Logger2.verbose(NPStringFog.decode(""), NPStringFog.decode(""));
            channel = SocketChannel.open();
            selector = Selector.open();
            // In non-blocking mode connect() returns at once, so finishConnect is polled every 10
            // ms below.
            channel.configureBlocking(false);
            InetSocketAddress inetSocketAddress = new InetSocketAddress(host, port);
            channel.connect(inetSocketAddress);
            long t = System.currentTimeMillis();
            while (!channel.finishConnect()) {
                if (!this.running) {
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                    return -991;
                }
                Thread.sleep(10L);
                // The 3000 ms limit is measured from t; at a 10 ms sleep per poll this is about
                // 300 polls before the channel is closed.
                if (System.currentTimeMillis() - t > 3000L) {
                    close();
                    EventCache.getInstance().recordEvent(2);
                    return -994;
                }
            }

            // Checked again because running can be cleared after the connection completes but
            // before the handshake starts.
            if (!this.running) {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                return -991;
            }
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            // On success, handshake has already registered the channel with the selector, which
            // receive relies on.
            handshakeDone = handshake(channel);
            if (!handshakeDone) {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                EventCache.getInstance().recordEvent(3);
                return -992;
            }
            Logger2.debug(NPStringFog.decode(""),
                    NPStringFog.decode("") + host + NPStringFog.decode("") + port + NPStringFog.decode(""));
            return 0;
        } catch (Throwable e) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode("") + e);
            EventCache.getInstance().recordEvent(e instanceof SocketTimeoutException ? 3 : 4);
            close();
            return e instanceof SocketTimeoutException ? -994 : -1000;
        }
    }

    /**
     * Clears appInBuffer first, so on return it holds only the plaintext decrypted by this call.
     * Returns 0 once the data is decrypted or more bytes are needed, and -1 when the peer closed
     * the TLS session. End of stream throws ActionException with -996.
     */
    private int readInbound(SocketChannel socketChannel, SSLEngine engine) throws ActionException, IOException {
        String tag = NPStringFog.decode("");
        appInBuffer.clear();
        int bytesRead = socketChannel.read(netInBuffer);
        if (bytesRead < 0) {
            EventCache.getInstance().recordEvent(12);
            throw new ActionException(-996, kotlin.collections.unsigned.a_2.l(bytesRead, NPStringFog.decode("")));
        }
        // netInBuffer is in write mode here, so the loop runs while it has free space. If one read
        // decrypts fully, compact leaves position 0 and the next pass unwraps an empty buffer,
        // gets BUFFER_UNDERFLOW and returns 0; that is the usual exit.
        while (netInBuffer.hasRemaining()) {
            netInBuffer.flip();
            SSLEngineResult res;
            try {
                res = engine.unwrap(netInBuffer, appInBuffer);
                // Compacting straight after unwrap returns the buffer to write mode before the
                // switch, which compactInput and the next socket read both expect.
                netInBuffer.compact();
            } catch (Throwable e) {
                Logger2.info(tag, NPStringFog.decode("") + e);
                EventCache.getInstance().recordEvent(10);
                throw new SSLException(NPStringFog.decode("") + e.getMessage());
            }
            switch (res.getStatus()) {
                case OK:
                    break;
                case BUFFER_OVERFLOW:
                    // appInBuffer is still in write mode and holds the plaintext decrypted so far;
                    // flipping and copying it keeps that data in the larger buffer.
                    ByteBuffer larger = growAppBuffer(engine, appInBuffer);
                    appInBuffer.flip();
                    larger.put(appInBuffer);
                    appInBuffer = larger;
                    break;
                case BUFFER_UNDERFLOW:
                    // The remaining bytes are an incomplete record; returning 0 lets the caller
                    // use the plaintext already produced, and the rest is finished on a later
                    // read.
                    netInBuffer = compactInput(engine, netInBuffer);
                    return 0;
                case CLOSED:
                    Logger2.info(tag, NPStringFog.decode("") + host + NPStringFog.decode("") + port
                            + NPStringFog.decode(""));
                    return -1;
                default:
                    EventCache.getInstance().recordEvent(11);
                    throw new IllegalStateException(NPStringFog.decode("") + res.getStatus());
            }
        }
        return 0;
    }

    /**
     * A byte array larger than appOutBuffer makes put throw BufferOverflowException, which
     * sendBytes turns into close() and false.
     */
    private boolean wrapAndWrite(byte[] bytes) throws Exception {
        appOutBuffer.clear();
        appOutBuffer.put(bytes);
        appOutBuffer.flip();

        // Each wrap consumes as much plaintext as fits into one TLS record, so large input takes
        // several passes, each written out before the next wrap.
        while (appOutBuffer.hasRemaining()) {
            netOutBuffer.clear();
            SSLEngineResult res = sslEngine.wrap(appOutBuffer, netOutBuffer);
            switch (res.getStatus()) {
                case OK:
                    netOutBuffer.flip();
                    int written = 0;
                    // A non-blocking write may send only part of the buffer, so the loop repeats
                    // until the record is fully written.
                    while (netOutBuffer.hasRemaining()) {
                        written += channel.write(netOutBuffer);
                    }
                    String sendLog = kotlin.collections.unsigned.a_2.s(written,
                            NPStringFog.decode(""),
                            NPStringFog.decode("")).append(appOutBuffer.hasRemaining())
                            .toString();
                    Logger2.debug(NPStringFog.decode(""), sendLog);
                    break;
                case BUFFER_OVERFLOW:
                    // appOutBuffer's position is unchanged on overflow, so the next pass wraps the
                    // same plaintext into the larger empty buffer.
                    netOutBuffer = expandPacketBuffer(sslEngine, netOutBuffer);
                    break;
                case BUFFER_UNDERFLOW:
                    EventCache.getInstance().recordEvent(13);
                    throw new SSLException(NPStringFog.decode(""));
                case CLOSED:
                    throw new Exception(NPStringFog.decode(""));
                default:
                    EventCache.getInstance().recordEvent(11);
                    throw new IllegalStateException(NPStringFog.decode("") + res.getStatus());
            }
        }
        return true;
    }

    @Override
    public boolean isReady() {
        return super.isReady() && handshakeDone;
    }

    /**
     * Returns false when the client is not ready or the content is null or empty; any exception
     * from wrapping or writing closes the connection.
     */
    private boolean sendBytes(byte[] content) {
        String tag = NPStringFog.decode("");
        try {
            if (!isReady()) {
                Logger2.warn(tag, NPStringFog.decode(""));
                return false;
            }
            if (content == null || content.length <= 0) {
                Logger2.debug(tag, NPStringFog.decode(""));
                return false;
            }
            return wrapAndWrite(content);
        } catch (Exception e) {
            Logger2.error(tag, NPStringFog.decode("") + e.getMessage());
            close();
            return false;
        }
    }

    /**
     * Returns 6026 when the content reaches maxSendLength (with a limit of 8192, an 8192-byte
     * array is rejected), 0 after a successful send, and 103 for null content or a failed send.
     */
    @Override
    public synchronized int send(byte[] content) {
        String overMaxPrefix = NPStringFog.decode("");
        String logNo = NPStringFog.decode("");
        if (content != null) {
            Logger2.debug(NPStringFog.decode(""), logNo + content.length);
            if (content.length >= maxSendLength) {
                Logger2.debug(NPStringFog.decode(""), overMaxPrefix + maxSendLength);
                return 6026;
            }
            return sendBytes(content) ? 0 : 103;
        } else {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            return 103;
        }
    }

    /**
     * Serves a packet already in the base buffer from an earlier read before touching the socket,
     * so one network read that carried two packets yields both.
     */
    @Override
    public ByteBuffer receive(int timeout) throws ActionException {
        if (!isReady()) {
            throw new ActionException(-991, NPStringFog.decode(""));
        }
        int bufredLeftLength = parsePacketLength();
        if (bufredLeftLength > 0) {
            ByteBuffer packet = readPacket(bufredLeftLength);
            if (packet != null) {
                EventCache.getInstance().recordEvent(0);
                return packet;
            }
        }
        String tag = NPStringFog.decode("");
        int totalPacketLen;
        int totalRecv;
        try {
            if (!isReady()) {
                Logger2.debug(tag, NPStringFog.decode(""));
                EventCache.getInstance().recordEvent(4);
                return null;
            }
            // stays at this value until a complete packet length is known
            totalPacketLen = 1024 * 1024;
            totalRecv = 0;
            // The loop runs until bytesRead reaches totalPacketLen or the client stops being
            // ready.
            while (isReady() && bytesRead < totalPacketLen) {
                int keysQuantity;
                // A positive timeout bounds each select; zero or a negative value blocks, and an
                // empty wakeup then just selects again instead of failing.
                if (timeout > 0) {
                    keysQuantity = selector.select(timeout);
                } else {
                    keysQuantity = selector.select();
                }
                if (keysQuantity == 0) {
                    String w = NPStringFog.decode("") + keysQuantity + NPStringFog.decode("") + timeout;
                    Logger2.debug(tag, w);
                    if (timeout > 0) {
                        EventCache.getInstance().recordEvent(2);
                        throw new ActionException(-994, NPStringFog.decode(""));
                    }
                } else {
                    Set<SelectionKey> keys = selector.selectedKeys();
                    Iterator<SelectionKey> iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        SelectionKey key = iterator.next();
                        // Removing the key from the selected set stops it from being handled again
                        // after the next select.
                        iterator.remove();
                        SocketChannel sc = (SocketChannel) key.channel();
                        if (!isReady()) {
                            Logger2.debug(tag, NPStringFog.decode(""));
                            EventCache.getInstance().recordEvent(4);
                            return null;
                        }
                        if (key.isReadable()) {
                            SSLEngineResult.HandshakeStatus handshakeStatus = sslEngine.getHandshakeStatus();
                            // Application reads happen only when the engine is not handshaking; a
                            // readable key during a renegotiation is skipped.
                            if (handshakeStatus == SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING) {
                                int read = readInbound(sc, sslEngine);
                                // A non-zero result means the peer closed the TLS session, so the
                                // key is cancelled and null is returned.
                                if (read != 0) {
                                    key.cancel();
                                    return null;
                                }
                                appInBuffer.flip();
                                int len = appInBuffer.limit();
                                // The whole decrypted chunk must fit in receiveBuffer, otherwise
                                // the call fails with -996 instead of storing part of it.
                                if (receiveBuffer.remaining() < len) {
                                    EventCache.getInstance().recordEvent(5);
                                    throw new ActionException(-996, NPStringFog.decode("")
                                            + receiveBuffer.remaining() + NPStringFog.decode("") + len);
                                }
                                receiveBuffer.put(appInBuffer);
                                // totalRecv holds only the latest chunk's size, while bytesRead
                                // adds up across chunks.
                                totalRecv = len;
                                bytesRead += totalRecv;
                                appInBuffer.compact();
                                // Below targetLength the packet length cannot be parsed yet, so
                                // the next key or select is awaited.
                                if (bytesRead < targetLength) {
                                    EventCache.getInstance().recordEvent(6);
                                    String msg = NPStringFog.decode("") + bytesRead + NPStringFog.decode("") + len
                                            + NPStringFog.decode("") + read;
                                    Logger2.debug(tag, msg);
                                    continue;
                                }
                                // Once parsed, the outer loop keeps selecting until bytesRead
                                // reaches this length; for example, 120 bytes read against a
                                // parsed 300 means more selects.
                                totalPacketLen = parsePacketLength();
                            }
                        } else {
                            key.isWritable();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // SocketTimeoutException maps to -994, an ActionException keeps its own code, and
            // every other throwable becomes -997.
            if (e instanceof SocketTimeoutException) {
                EventCache.getInstance().recordEvent(2);
                throw new ActionException(-994, e.getMessage());
            } else if (e instanceof ActionException) {
                throw (ActionException) e;
            } else {
                EventCache.getInstance().recordEvent(7);
                throw new ActionException(-997, e.getMessage());
            }
        }
        // The sentinel still being set means the loop ended without a parsed packet length.
        if (totalPacketLen == 1024 * 1024) {
            EventCache.getInstance().recordEvent(9);
            throw new ActionException(-997, NPStringFog.decode(""));
        }
        Logger2.debug(tag, kotlin.collections.unsigned.a_2.s(totalRecv, NPStringFog.decode(""),
                NPStringFog.decode("")).append(bytesRead)
                .append(NPStringFog.decode("")).append(totalPacketLen).toString());
        ByteBuffer packet = readPacket(totalPacketLen);
        if (packet != null) {
            EventCache.getInstance().recordEvent(0);
            return packet;
        }
        EventCache.getInstance().recordEvent(8);
        throw new ActionException(-1001, NPStringFog.decode(""));
    }

    /**
     * Always returns a new empty buffer and never copies. With a capacity of 8192, a request for
     * 16709 gives 16709, while a request for 8192 gives 16384 by doubling.
     */
    private ByteBuffer allocateBuffer(ByteBuffer buffer, int requestedSize) {
        if (requestedSize > buffer.capacity()) {
            return ByteBuffer.allocate(requestedSize);
        } else {
            return ByteBuffer.allocate(buffer.capacity() * 2);
        }
    }

    private ByteBuffer expandPacketBuffer(SSLEngine engine, ByteBuffer buffer) {
        return allocateBuffer(buffer, engine.getSession().getPacketBufferSize());
    }

    /**
     * Drives the engine's handshake state machine for up to 15000 ms. Returns false on timeout or
     * when running is cleared, and returns true only after the engine reports NOT_HANDSHAKING.
     */
    private boolean handshake(SocketChannel socketChannel) throws IOException {
        long timeSta = System.currentTimeMillis();
        sslEngine.beginHandshake();
        SSLEngineResult.HandshakeStatus handshakeStatus = sslEngine.getHandshakeStatus();
        String tag = NPStringFog.decode("");
        while (this.running) {
            if (System.currentTimeMillis() - timeSta > 15000L) {
                Logger2.debug(tag, NPStringFog.decode(""));
                EventCache.getInstance().recordEvent(14);
                return false;
            }
            switch (handshakeStatus) {
                case NEED_TASK:
                    handshakeStatus = runDelegatedTasks();
                    break;
                case NEED_UNWRAP:
                    // The non-blocking read may return 0; the unwrap still runs on whatever bytes
                    // are buffered, and the loop comes back here until the peer's data arrives.
                    int bytesRead = socketChannel.read(netInBuffer);
                    if (bytesRead > 0) {
                        Logger2.debug(tag, NPStringFog.decode("") + netInBuffer.toString());
                    }
                    // Flipped for unwrapping; unwrapHandshake compacts it back into write mode
                    // before the next read.
                    netInBuffer.flip();
                    handshakeStatus = unwrapHandshake();
                    break;
                case NEED_WRAP:
                    handshakeStatus = wrapHandshake();
                    // wrapHandshake leaves netOutBuffer flipped, so it can be written directly and
                    // then cleared for the next wrap.
                    socketChannel.write(netOutBuffer);
                    netOutBuffer.clear();
                    break;
                case NOT_HANDSHAKING:
                    socketChannel.configureBlocking(false);
                    // Registering for OP_READ is what lets receive's selector report incoming data
                    // on this channel.
                    socketChannel.register(selector, SelectionKey.OP_READ);
                    return true;
                case FINISHED:
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Runs pending engine tasks on the calling thread until none remain or running is cleared,
     * then returns the engine's current status, which can still be NEED_TASK if it stopped early.
     */
    private SSLEngineResult.HandshakeStatus runDelegatedTasks() {
        String tag = NPStringFog.decode("");
        while (this.running) {
            Runnable delegatedTask = sslEngine.getDelegatedTask();
            if (delegatedTask == null) {
                break;
            }
            Logger2.verbose(tag, NPStringFog.decode(""));
            delegatedTask.run();
        }
        SSLEngineResult.HandshakeStatus hs = sslEngine.getHandshakeStatus();
        if (hs == SSLEngineResult.HandshakeStatus.NEED_TASK) {
            Logger2.verbose(tag, NPStringFog.decode(""));
        }
        return hs;
    }

    /**
     * Keeps unwrapping while the engine still wants input, bytes remain and no underflow occurs,
     * so several handshake records that arrive in one read are handled in a single call.
     */
    private SSLEngineResult.HandshakeStatus unwrapHandshake() throws SSLException {
        SSLEngineResult result;
        SSLEngineResult.HandshakeStatus handshakeStatus;
        do {
            result = sslEngine.unwrap(netInBuffer, appInBuffer);
            handshakeStatus = runDelegatedTasks();
        } while ((result.getStatus() != SSLEngineResult.Status.BUFFER_UNDERFLOW) && this.running
                && (handshakeStatus == SSLEngineResult.HandshakeStatus.NEED_UNWRAP && netInBuffer.remaining() > 0));
        netInBuffer.compact();
        return handshakeStatus;
    }

    /**
     * Wraps into netOutBuffer, runs any tasks this produced, and flips the buffer so handshake can
     * write it.
     */
    private SSLEngineResult.HandshakeStatus wrapHandshake() throws SSLException {
        ByteBuffer wrap = ByteBuffer.wrap("".getBytes());
        sslEngine.wrap(wrap, netOutBuffer);
        SSLEngineResult.HandshakeStatus handshakeStatus = runDelegatedTasks();
        netOutBuffer.flip();
        return handshakeStatus;
    }

    /**
     * The buffers are cleared but kept allocated for reuse, and the null checks let this run even
     * before initSsl has allocated them.
     */
    @Override
    public void close() {
        String logStr = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        Logger2.verbose(tag, logStr);
        super.close();
        if (appOutBuffer != null) {
            appOutBuffer.clear();
        }
        if (netOutBuffer != null) {
            netOutBuffer.clear();
        }
        if (appInBuffer != null) {
            appInBuffer.clear();
        }
        if (netInBuffer != null) {
            netInBuffer.clear();
        }
        if (selector != null) {
            try {
                selector.close();
            } catch (Exception e) {
                Logger2.debug(tag, NPStringFog.decode("") + e.getMessage());
            }
        }
        DataUtils.closeQuietly(channel);
        channel = null;
        Logger2.verbose(tag, NPStringFog.decode(""));
    }

    /**
     * netInBuffer gets 8192 bytes here so it is never null before initSsl replaces it with a
     * buffer of the session's packet size; targetLength sets how many bytes receive waits for
     * before parsing a packet length.
     */
    public TlsSocketClient(int maxSendLength, int receiveTargetLength) {
        super();
        this.maxSendLength = maxSendLength;
        netInBuffer = ByteBuffer.allocate(8192);
        this.targetLength = receiveTargetLength;
    }

    /**
     * Builds a fresh context and engine on each call, using a trust manager created from
     * ServiceIdProvider's cached payload; any throwable records an event and returns false, which
     * connect reports as -992.
     */
    public boolean initSsl() {
        String tag = NPStringFog.decode("");
        String suffix = NPStringFog.decode("");
        try {
            sslContext = SSLContext.getInstance(PROTOCOL);
            sslContext.init(null, new TrustManager[] {new JGTrustManager(ServiceIdProvider.getCachedPayload())}, new SecureRandom());
            sslEngine = sslContext.createSSLEngine();
            sslEngine.setUseClientMode(true);
            SSLSession sslSession = sslEngine.getSession();
            int appSize = sslSession.getApplicationBufferSize();
            int packetSize = sslSession.getPacketBufferSize();
            appInBuffer = ByteBuffer.allocate(appSize + 10);
            netInBuffer = ByteBuffer.allocate(packetSize);
            appOutBuffer = ByteBuffer.allocate(packetSize);
            netOutBuffer = ByteBuffer.allocate(packetSize);
            Logger2.verbose(tag, suffix + sslSession.getApplicationBufferSize() + NPStringFog.decode("")
                    + sslSession.getPacketBufferSize());
            return true;
        } catch (Throwable e) {
            EventCache.getInstance().recordEvent(1);
            String eLog = NPStringFog.decode("") + System.currentTimeMillis() + NPStringFog.decode("") + e;
            Logger2.error(tag, eLog);
            return false;
        }
    }
}
