package cn.jiguang.socket;

import cn.jiguang.dispatch.ActionException;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

// Base of the gateway connections (plain TCP and TLS): the target, the non-blocking channel and its selector, and the
// bytes received so far. A frame starts with a header of targetLength bytes whose first two bytes hold the frame's
// length (high bit masked, as PacketHeader reads it).
public abstract class BaseSocketClient implements Closeable {
    private static final int MAX_RECEIVE = 1024 * 1024;

    public String host;
    public int port;
    public int socketType;
    protected boolean running;
    protected Selector selector;
    protected SocketChannel channel;
    protected ByteBuffer receiveBuffer = ByteBuffer.allocate(MAX_RECEIVE);
    protected int bytesRead;
    protected int targetLength;

    public int connect(String host, int port) {
        this.host = host;
        this.port = port;
        this.running = true;
        return 0;
    }

    @Override
    public void close() {
        this.running = false;
        this.receiveBuffer.clear();
        this.bytesRead = 0;
    }

    public boolean isReady() {
        return running && channel != null && channel.isConnected();
    }

    public abstract int send(byte[] data);

    public abstract ByteBuffer receive(int timeout) throws ActionException;

    // Waits without a time limit for the next frame.
    public ByteBuffer receive() throws ActionException {
        return receive(0);
    }

    // The length of the frame at the head of the received bytes, once its header is in; 0 before.
    protected int parsePacketLength() {
        if (bytesRead < targetLength || bytesRead < 2) {
            return 0;
        }
        return receiveBuffer.getShort(0) & 0x7fff;
    }

    // Takes the frame of the given length off the head of the received bytes; null while it is not all in.
    protected ByteBuffer readPacket(int length) {
        if (length <= 0 || bytesRead < length) {
            return null;
        }
        byte[] packet = new byte[length];
        receiveBuffer.flip();
        receiveBuffer.get(packet, 0, length);
        receiveBuffer.compact();
        bytesRead -= length;
        return ByteBuffer.wrap(packet);
    }
}
