package cn.jiguang.crypto;

import java.nio.charset.StandardCharsets;

/** Turns a stored byte constant into its text. */
public class ByteStringDecoder {

    public static String decode(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    public static String decodeToString(byte[] bytes) {
        return decode(bytes);
    }
}
