package cn.jiguang.dns;

import java.io.IOException;

/** DNS wire-format input: reads big-endian values from a message buffer and follows compression pointers. */
public class ConnectionKey {

    private final byte[] data;
    private int pos;
    private int savedPos = -1;

    public ConnectionKey(byte[] data) {
        this.data = data;
    }

    private void require(int n) throws IOException {
        if (pos + n > data.length) {
            throw new IOException();
        }
    }

    public int readUnsignedByte() throws IOException {
        require(1);
        return data[pos++] & 0xFF;
    }

    public int readUnsignedShort() throws IOException {
        require(2);
        int b1 = data[pos++] & 0xFF;
        int b2 = data[pos++] & 0xFF;
        return (b1 << 8) + b2;
    }

    public byte[] readBytes(int len) throws IOException {
        require(len);
        byte[] out = new byte[len];
        System.arraycopy(data, pos, out, 0, len);
        pos += len;
        return out;
    }

    /** Moves to {@code index} to follow a compression pointer; the first jump remembers where to come back. */
    public void jump(int index) throws IOException {
        if (index >= data.length) {
            throw new IOException();
        }
        if (savedPos < 0) {
            savedPos = pos;
        }
        pos = index;
    }

    /** Comes back to where reading stood before the first jump. */
    public void restore() {
        if (savedPos >= 0) {
            pos = savedPos;
            savedPos = -1;
        }
    }
}
