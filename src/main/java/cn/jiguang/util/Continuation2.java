/*
 * String helpers for Base64 decoding, blank checks, pattern stripping and hex-encoded message
 * digests. digestHex hashes with the algorithm named in IReportCallback.digestAlgorithm and hands
 * the bytes to toHex. toHex writes two characters per byte, looked up in the hexChars table by
 * appendHexByte.
 */
package cn.jiguang.util;

import android.util.Base64;

import com.solretra.zfdcegdky.np.NPStringFog;

import cn.jiguang.crypto.ByteStringDecoder;

import java.security.MessageDigest;
import java.util.regex.Pattern;

public class Continuation2 {
    /**
     * Lookup table indexed 0 to 15 by appendHexByte, so it must hold at least 16 characters.
     */
    public static final String hexChars = ByteStringDecoder.decode(new byte[]{});

    public static String base64Decode(String encoded) {
        // Flag 2 is Base64.NO_WRAP; getBytes uses the platform default charset.
        return new String(Base64.decode(encoded.getBytes(), 2));
    }

    public static String stripMatches(String text) {
        // Blank input, including whitespace-only text, yields an empty string without running the
        // pattern.
        if (isBlank(text)) {
            return "";
        }
        return Pattern.compile(NPStringFog.decode("")).matcher(text).replaceAll("");
    }

    public static boolean isBlank(String blank) {
        if (blank == null) {
            return true;
        }
        if (blank.length() == 0) {
            return true;
        }
        // Whitespace-only input such as "  " trims to length 0 and so counts as blank.
        if (blank.trim().length() != 0) {
            return false;
        }
        return true;
    }

    private static void appendHexByte(StringBuffer buffer, byte value) {
        // Masking with 15 after the shift drops the sign extension of negative bytes: for 0xAB
        // (-85), (value >> 4) & 15 is 10 and value & 15 is 11.
        buffer.append(hexChars.charAt((value >> 4) & 15));
        buffer.append(hexChars.charAt(value & 15));
    }

    public static String digestHex(String text) {
        // Null or empty input returns null, and so does any failure to obtain or run the digest.
        if (!(text == null || "".equals(text))) {
            try {
                MessageDigest digest = MessageDigest.getInstance(IReportCallback.digestAlgorithm);
                digest.update(text.getBytes());
                return toHex(digest.digest());
            } catch (Throwable unused) {
            }
        }
        return null;
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        // The capacity is exact: two characters for each byte.
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        int n = 0;
        int length = bytes.length;
        while (n < length) {
            byte value = bytes[n];
            appendHexByte(sb, value);
            n++;
        }
        return sb.toString();
    }
}
