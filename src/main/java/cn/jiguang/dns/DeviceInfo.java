package cn.jiguang.dns;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** A DNS domain name: its labels, and whether it ends at the root. */
public class DeviceInfo {

    /** The root name, the origin that a relative name is completed with. */
    public static final DeviceInfo defaultClass = new DeviceInfo(new ArrayList<String>(), true);

    private final List<String> labels;
    private final boolean absolute;

    private DeviceInfo(List<String> labels, boolean absolute) {
        this.labels = labels;
        this.absolute = absolute;
    }

    /** Reads a name from wire format, following compression pointers. */
    public DeviceInfo(ConnectionKey in) throws IOException {
        labels = new ArrayList<>();
        absolute = true;
        int jumps = 0;
        try {
            while (true) {
                int len = in.readUnsignedByte();
                if ((len & 0xC0) == 0xC0) {
                    int pointer = ((len & 0x3F) << 8) + in.readUnsignedByte();
                    if (++jumps > 16) {
                        throw new IOException();
                    }
                    in.jump(pointer);
                } else if ((len & 0xC0) != 0) {
                    throw new IOException();
                } else if (len == 0) {
                    break;
                } else {
                    labels.add(new String(in.readBytes(len), StandardCharsets.ISO_8859_1));
                }
            }
        } finally {
            if (jumps > 0) {
                in.restore();
            }
        }
    }

    /** Parses a dotted name; a name without a final dot is completed with {@code origin}. */
    public static DeviceInfo fromString(String text, DeviceInfo origin) throws IOException {
        List<String> parts = new ArrayList<>();
        boolean absolute = text.endsWith(".");
        String body = absolute ? text.substring(0, text.length() - 1) : text;
        if (!body.isEmpty()) {
            for (String label : body.split("\\.", -1)) {
                if (label.isEmpty() || label.length() > 63) {
                    throw new IOException(text);
                }
                parts.add(label);
            }
        }
        if (!absolute && origin != null) {
            parts.addAll(origin.labels);
            absolute = origin.absolute;
        }
        return new DeviceInfo(parts, absolute);
    }

    /** The name made absolute (ending with a dot), as a query asks for it. */
    public static String normalizeName(String text) {
        return text.endsWith(".") ? text : text + ".";
    }

    /** Writes the name uncompressed in wire format. */
    public void writeTo(FieldConfig out, ListenerHolder c, boolean compression) {
        for (String label : labels) {
            byte[] bytes = label.getBytes(StandardCharsets.ISO_8859_1);
            out.writeByte(bytes.length);
            out.writeBytes(bytes);
        }
        out.writeByte(0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String label : labels) {
            sb.append(label).append('.');
        }
        if (!absolute && sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo other = (DeviceInfo) o;
        if (absolute != other.absolute || labels.size() != other.labels.size()) {
            return false;
        }
        for (int i = 0; i < labels.size(); i++) {
            if (!labels.get(i).equalsIgnoreCase(other.labels.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return toString().toLowerCase().hashCode();
    }
}
