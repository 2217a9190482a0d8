package cn.jiguang.dns;

import java.io.ByteArrayOutputStream;

/** DNS wire-format output: writes big-endian values into a growing buffer. */
public class FieldConfig {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void writeByte(int value) {
        out.write(value & 0xFF);
    }

    public void writeShort(int value) {
        out.write((value >>> 8) & 0xFF);
        out.write(value & 0xFF);
    }

    public void writeBytes(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
