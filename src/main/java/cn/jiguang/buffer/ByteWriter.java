/*
 * Builds a big-endian byte array in a buffer that grows as needed. Each write method first calls
 * ensureCapacity, then stores bytes at position and moves position forward. toByteArray copies out
 * only the bytes written so far. writeBytes(byte[]) writes the data's length as a two-byte short
 * before the bytes, so a reader must take that length first and then that many bytes.
 */
package cn.jiguang.buffer;

import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.math.BigInteger;

public class ByteWriter {

    private byte[] buffer;
    private int position;
    private int mark;

    private static final BigInteger TWO_POW_64 = BigInteger.ONE.shiftLeft(64);

    public ByteWriter() {
        this(32);
    }

    public ByteWriter(int size) {
        buffer = new byte[size];
        position = 0;
        mark = -1;
    }

    /**
     * Stores the low 16 bits high byte first, so 0x1234 becomes 0x12 then 0x34; bits above 16 are
     * dropped after checkRange has logged the value.
     */
    public void writeShort(int data) {
        checkRange(data, 16);
        ensureCapacity(2);
        buffer[position++] = (byte) ((data >>> 8) & 0xff);
        buffer[position++] = (byte) (data & 0xff);
    }

    public void writeLong(long data) {
        ensureCapacity(8);
        buffer[position++] = (byte) ((data >>> 56) & 0xff);
        buffer[position++] = (byte) ((data >>> 48) & 0xff);
        buffer[position++] = (byte) ((data >>> 40) & 0xff);
        buffer[position++] = (byte) ((data >>> 32) & 0xff);
        buffer[position++] = (byte) ((data >>> 24) & 0xff);
        buffer[position++] = (byte) ((data >>> 16) & 0xff);
        buffer[position++] = (byte) ((data >>> 8) & 0xff);
        buffer[position++] = (byte) (data & 0xff);
    }

    // Only logs when the value is outside the range; the value is still written.
    private void checkRange(long data, int bits) {
        // range is 2 to the power bits, e.g. 65536 for 16; the test is inclusive, so a value equal
        // to range is not logged.
        long range = 1L << bits;

        if (data < 0 || data > range) {
            String msg = data + NPStringFog.decode("") + bits + NPStringFog.decode("") + range;

            Logger2.info(NPStringFog.decode(""), msg);
        }
    }

    public void writeBytes(byte[] data) {
        // The length goes through writeShort, so it takes two bytes ahead of the payload.
        writeShort(data.length);
        writeBytes(data, 0, data.length);
    }

    public void writeBytes(byte[] data, int offset, int length) {
        ensureCapacity(length);

        // If offset plus length runs past the source array, arraycopy throws and position does not
        // advance, though the buffer may already have grown.
        System.arraycopy(data, offset, this.buffer, position, length);
        this.position += length;
    }

    public byte[] toByteArray() {
        byte[] data = new byte[position];
        System.arraycopy(buffer, 0, data, 0, position);

        return data;
    }

    private void ensureCapacity(int preCapacity) {
        if ((buffer.length - position) >= preCapacity) {
            return;
        }

        // Doubles the array, or grows it to exactly position plus the needed bytes when doubling
        // is not enough; e.g. length 32, position 30, needing 8: 64 is at least 38, so 64; with
        // size 0, doubling gives 0 and the exact size is used.
        int newLength = buffer.length * 2;
        newLength = (newLength >= (position + preCapacity)) ? newLength : (position + preCapacity);
        byte[] data = new byte[newLength];
        // Only the written range, from 0 up to position, is copied into the new array.
        System.arraycopy(buffer, 0, data, 0, position);
        buffer = data;
    }
}
