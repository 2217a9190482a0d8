package cn.jiguang.deviceinfo;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Builds a binary packet big-endian: numbers of 1, 2, 4 and 8 bytes, texts and byte arrays with a two-byte length
 * before them (as PacketBuilder.readString reads them back), raw bytes, and an int written back at an earlier place.
 */
public class BytePacketWriter {

    private ByteBuffer buffer;

    public BytePacketWriter() {
        this(256);
    }

    public BytePacketWriter(int capacity) {
        buffer = ByteBuffer.allocate(Math.max(capacity, 16));
    }

    private void ensure(int more) {
        if (buffer.remaining() < more) {
            ByteBuffer larger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + more));
            buffer.flip();
            larger.put(buffer);
            buffer = larger;
        }
    }

    public void writeByte(int value) {
        ensure(1);
        buffer.put((byte) value);
    }

    public void writeShort(int value) {
        ensure(2);
        buffer.putShort((short) value);
    }

    public void writeInt(int value) {
        ensure(4);
        buffer.putInt(value);
    }

    public void writeLong(long value) {
        ensure(8);
        buffer.putLong(value);
    }

    /** The text's UTF-8 bytes after their two-byte length; a null text is written as empty. */
    public void writeString(String text) {
        writeByteArray(text == null ? null : text.getBytes(StandardCharsets.UTF_8));
    }

    /** The bytes after their two-byte length; null is written as length 0. */
    public void writeByteArray(byte[] bytes) {
        int length = bytes == null ? 0 : bytes.length;
        writeShort(length);
        if (length > 0) {
            writeRawBytes(bytes);
        }
    }

    public void writeRawBytes(byte[] bytes) {
        ensure(bytes.length);
        buffer.put(bytes);
    }

    /** Writes {@code value} as an int at {@code position}, leaving the write position where it is. */
    public void writeIntAt(int value, int position) {
        buffer.putInt(position, value);
    }

    public int getPosition() {
        return buffer.position();
    }

    public byte[] toByteArray() {
        byte[] out = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, out, 0, out.length);
        return out;
    }

    // The same writes under the names PacketBuilder calls them by (unsigned 8/16/32/64-bit, raw bytes, a 16-bit
    // length written back at the start, the length so far).
    public void writeU8(int value) {
        writeByte(value);
    }

    public void writeU16(int value) {
        writeShort(value);
    }

    public void writeU32(long value) {
        writeInt((int) value);
    }

    public void writeU64(long value) {
        writeLong(value);
    }

    public void writeBytes(byte[] bytes) {
        writeRawBytes(bytes);
    }

    /** Writes {@code value} as a two-byte number at {@code position}, leaving the write position where it is. */
    public void writeU16At(int value, int position) {
        buffer.putShort(position, (short) value);
    }

    public int length() {
        return getPosition();
    }
}
