/*
 * Reads a byte array from a Bundle and parses it as JSON. The bytes hold an 8-byte long, then a
 * 2-byte length, then that many bytes of text. The long goes into a static field, and the text is
 * logged and parsed. Any failure is logged and gives null.
 */
package cn.jiguang.commons.report;

import android.os.Bundle;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.nio.ByteBuffer;

import org.json.JSONObject;

import cn.jiguang.log.ErrorLogger;

public final class BundleParser {
    private static long counter = 1;
    private static long sequence;

    public static JSONObject parseBundle(Bundle bundle) {
        JSONObject json = null;
        String tag = NPStringFog.decode("");
        String prefix = NPStringFog.decode("");

        try {
            byte[] raw = bundle.getByteArray(NPStringFog.decode(""));
            ByteBuffer buffer = ByteBuffer.wrap(raw);
            sequence = buffer.getLong();
            // The length is a signed short, so a stored length above 32767 reads as negative. The
            // allocation on the next line then throws and the method returns null.
            short length = buffer.getShort();
            byte[] data = new byte[length];
            buffer.get(data);
            String text = new String(data, NPStringFog.decode(""));
            StringBuilder sb = new StringBuilder(prefix);
            sb.append(text);
            Logger2.debug(tag, sb.toString());
            json = new JSONObject(text);
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable, new StringBuilder(NPStringFog.decode("")), tag);
        }

        return json;
    }
}
