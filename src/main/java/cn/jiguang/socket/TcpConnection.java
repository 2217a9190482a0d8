/*
 * Non-blocking TCP client built on an NIO SocketChannel and Selector. connect polls the connection
 * for up to 3000 ms and then registers the channel for reads. send writes a whole byte array in a
 * loop. receive gathers bytes into the inherited receiveBuffer until parsePacketLength yields a
 * packet length, then cuts the packet out with readPacket. Success is reported as 0, failures as
 * numeric codes or as an ActionException carrying a code; errors during writes and connects close
 * the channel and selector.
 */
package cn.jiguang.socket;

import cn.jiguang.crypto.DataUtils;
import cn.jiguang.dispatch.ActionException;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

public class TcpConnection extends BaseSocketClient
{

    /**
     * Staging buffer of 8192 bytes. Each read lands here, is copied into receiveBuffer, and is
     * then compacted so the next read starts empty.
     */
    private ByteBuffer readBuffer;
    private final int maxLength;
    
    /**
     * Returns true only when every byte has been written. A write of 0 means the send buffer is
     * full, and the loop simply tries again; a negative write returns false; an exception closes
     * the connection.
     */
    private boolean writeAll(byte[] array) {
        try {
            int write;
            if (!isReady()) {
                Logger2.info(NPStringFog.decode(""), NPStringFog.decode(""));
                return false;
            }
            if (array == null || array.length <= 0) {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                return false;
            }
            // the channel is non-blocking: a write takes only what the send buffer has room for
            ByteBuffer buffer = ByteBuffer.wrap(array);
            // For example, a 10000-byte array might go out as one 6000-byte write and then one
            // 4000-byte write.
            while (buffer.hasRemaining()) {
                write = this.channel.write(buffer);
                if (write > 0) {
                    Logger2.verbose(NPStringFog.decode(""), NPStringFog.decode("") + write);
                } else if (write < 0) {
                    Logger2.verbose(NPStringFog.decode(""), NPStringFog.decode("") + write);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode("") + e);
            close();
            return false;
        }
    }
    
    @Override
    public void close() {
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        super.close();
        if (this.selector != null) {
            try {
                this.selector.close();
            } catch (IOException e) {
            }
        }
        DataUtils.closeQuietly(this.channel);
        this.channel = null;
    }
    
    @Override
    public synchronized int connect(String host, int port) {
        super.connect(host, port);
        try {
            this.channel = SocketChannel.open();
            this.selector = Selector.open();
            this.channel.configureBlocking(false);
            InetSocketAddress inetSocketAddress = new InetSocketAddress(host, port);
            this.channel.connect(inetSocketAddress);
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            long currentTimeMillis = System.currentTimeMillis();
            // Polls every 10 ms. The elapsed time is checked after each sleep, so the timeout
            // fires just past 3000 ms and closes the connection before returning -994.
            while (!this.channel.finishConnect()) {
                // If the running flag is cleared during the connect, -991 is returned.
                if (!this.running) {
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                    return -991;
                }
                Thread.sleep(10);
                if (System.currentTimeMillis() - currentTimeMillis > 3000) {
                    close();
                    return -994;
                }
            }
            if (!this.running) {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                return -991;
            }
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + host + NPStringFog.decode("") + port + NPStringFog.decode(""));
            // Interest value 1 is SelectionKey.OP_READ, which receive relies on to see readable
            // keys.
            this.channel.register(this.selector, 1);
            return 0;
        } catch (Throwable e) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode("") + e);
            close();
            // Any other failure closes the connection and returns -1000.
            return e instanceof SocketTimeoutException ? -994 : -1000;
        }
    }

    public TcpConnection(int maxLength, int maxWriteTime) {
        this.maxLength = maxLength;
        this.readBuffer = ByteBuffer.allocate(8192);
        // The second argument becomes targetLength, the byte count that receive must reach before
        // it tries to parse a packet length.
        targetLength = maxWriteTime;
    }

    @Override
    public synchronized int send(byte[] cts) {
        if (cts == null) {
            Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
            return 103;
        }
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + cts.length);
        if (cts.length >= this.maxLength) {
            Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + this.maxLength);
            return 6026;
        }
        if(writeAll(cts)) {
            return 0;
        }
        return 103;
    }

    @Override
    public ByteBuffer receive(int maxWaitTime) throws ActionException {
        int length;
        // Holds the byte count of the last copy into receiveBuffer.
        int readLength = 0;
        // Starts as a 1048576 sentinel; once parsePacketLength replaces it, the loop exits when
        // bytesRead reaches the new value.
        int maxReceiveLength = 1048576;
        ByteBuffer bufRW;
        try {
            if (!isReady()) {
                throw new ActionException(-991, NPStringFog.decode(""));
            }
            // A positive length means a packet may already be buffered from an earlier read;
            // readPacket returning null means it is incomplete, so reading continues.
            int availableLength = parsePacketLength();
            if (availableLength > 0) {
                bufRW = readPacket(availableLength);
                if (bufRW != null) {
                    return bufRW;
                }
            }
            // keep reading until the expected packet length has arrived
            while (isReady() && this.bytesRead < maxReceiveLength) {
                if (maxWaitTime > 0) {
                    // With a positive wait, the select gives up after that many milliseconds and
                    // the call fails with -994; with no wait, it blocks and loops until data
                    // arrives.
                    length = this.selector.select(maxWaitTime);
                }else {
                    length = this.selector.select();
                }
                if (length == 0) {
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + length + NPStringFog.decode("") + maxWaitTime);
                    if (maxWaitTime > 0) {
                        throw new ActionException(-994, NPStringFog.decode(""));
                    }
                    continue;
                }
                Iterator<SelectionKey> iterator = this.selector.selectedKeys().iterator();
                while (iterator.hasNext()) {
                    SelectionKey next = iterator.next();
                    SocketChannel channel = (SocketChannel) next.channel();
                    if (next.isReadable()) {
                        length = channel.read(this.readBuffer);
                        if (length < 0) {
                            // A negative read is end of stream, which is reported as -996.
                            throw new ActionException(-996, NPStringFog.decode("") + length);
                        }
                        ((Buffer) this.readBuffer).flip();
                        // After the flip, the limit is the number of bytes available to copy.
                        readLength = this.readBuffer.limit();
                        // The room in receiveBuffer is checked first, so overflow becomes a -996
                        // ActionException rather than a BufferOverflowException.
                        if (this.receiveBuffer.remaining() < readLength) {
                            throw new ActionException(-996, NPStringFog.decode("") + this.receiveBuffer.remaining() + NPStringFog.decode("") + readLength);
                        }
                        this.receiveBuffer.put(this.readBuffer);
                        this.bytesRead += readLength;
                        this.readBuffer.compact();
                        if (this.bytesRead < this.targetLength) {
                            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + this.bytesRead + NPStringFog.decode("") + readLength + NPStringFog.decode("") + length);
                        } else {
                            // Replaces the sentinel, which stops the loop once bytesRead has
                            // reached the parsed length.
                            maxReceiveLength = parsePacketLength();
                        }
                    } else {
                        next.isWritable();
                    }
                    // Removing the key from the selected set stops the next select from reporting
                    // it again.
                    iterator.remove();
                }
            }
        } catch (Throwable e) {
            // A timeout becomes -994, an ActionException passes through unchanged, and anything
            // else becomes -997.
            if (e instanceof SocketTimeoutException) {
                throw new ActionException(-994, e.getMessage());
            } else if (e instanceof ActionException) {
                throw (ActionException) e;
            } else {
                throw new ActionException(-997, e.getMessage());
            }
        }
        // The sentinel is still in place when the loop ended because the connection was no longer
        // ready, before any length was parsed.
        if (maxReceiveLength == 1048576) {
            throw new ActionException(-997, NPStringFog.decode(""));
        }
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + readLength + NPStringFog.decode("") + this.bytesRead + NPStringFog.decode("") + maxReceiveLength);
        bufRW = readPacket(maxReceiveLength);
        if (bufRW == null) {
            // A packet that could not be extracted at the parsed length is reported as -1001.
            throw new ActionException(-1001, NPStringFog.decode(""));
        }
        return bufRW;
    }
    
}
