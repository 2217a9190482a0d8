/*
 * Decodes the fixed big-endian fields at the front of a received frame: 15-bit length, version,
 * flag, algorithm, one skipped byte, a skipped int, a signed 16-bit command id, an optional 32-bit
 * extra field, then the 64-bit request id. Without the extra field this is exactly 20 bytes, the
 * size PacketParser passes in. Any read error is swallowed, leaving the unread fields at zero.
 */
package cn.jiguang.protocol;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.nio.ByteBuffer;

public class PacketHeader {
    public int length;
    public int version;
    public int flag;
    public byte algorithm;
    public long commandId;
    public int extra;
    public long requestId;
    private boolean hasExtra;

    public PacketHeader(boolean extra, byte[] data) {
        try {
            hasExtra = extra;
            ByteBuffer bb = ByteBuffer.wrap(data);
            // The mask drops the top bit that encryptPacket sets: 0x80 0x40 reads as 64.
            length = bb.getShort() & 0x7fff;
            version = bb.get();
            flag = bb.get();
            algorithm = bb.get();
            bb.get();
            bb.getInt();
            commandId = bb.getShort();
            if (extra) {
                this.extra = bb.getInt();
            }
            requestId = bb.getLong();
        } catch (Throwable e) {
        }
    }

    @Override
    public String toString() {
        return NPStringFog.decode("") + length + NPStringFog.decode("") + version
                + NPStringFog.decode("") + flag + NPStringFog.decode("") + commandId
                + (hasExtra ? (NPStringFog.decode("") + extra) : "")
                + NPStringFog.decode("") + requestId;
    }
}
