package cn.jiguang.commons.report;

import java.nio.charset.StandardCharsets;

// Turns a stored byte constant into its text.
final class ByteDecoder {
    static String decode(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}
