/*
 * Static helpers that hash strings to lowercase hex, test for blank text and match a compiled
 * pattern. The two digest methods differ in how text becomes bytes: digestChars keeps the low 8
 * bits of each char, while digestEncoded uses String.getBytes with a named charset. Both return ""
 * rather than throwing when hashing fails. Algorithm names, the charset and the pattern all come
 * from NPStringFog.decode.
 */
package cn.jiguang.verifysdk.device;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class HashUtil {

    public static String digestChars(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance(NPStringFog.decode(""));
            char[] charArray = text.toCharArray();
            byte[] byteArray = new byte[charArray.length];
            for (int i = 0; i < charArray.length; i++) {
                byteArray[i] = (byte) charArray[i];
            }
            byte[] digestBytes = digest.digest(byteArray);
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < digestBytes.length; i++) {
                // The mask turns the signed byte into 0..255, e.g. -1 becomes 255 and prints as
                // "ff".
                int val = ((int) digestBytes[i]) & 0xff;
                // toHexString gives a single digit for values below 16, so a padding string is
                // added before it.
                if (val < 16) {
                    hexValue.append(NPStringFog.decode(""));
                }
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();

        } catch (Exception e) {
            return "";
        }
    }


    private static String toHex(byte[] buffer) {
        StringBuffer sb = new StringBuffer();
        String s;
        for (int i = 0; i < buffer.length; i++) {
            // Same signed-to-unsigned masking and single-digit padding as in digestChars.
            s = Integer.toHexString(buffer[i] & 0xFF);
            sb.append(s.length() == 1 ? NPStringFog.decode("") + s : s);
        }
        return sb.toString();
    }

    public static boolean isBlank(final String str) {
        if (str == null) {
            return true;
        }
        // Text made only of whitespace counts as blank because trim removes it.
        return str.trim().length() == 0;
    }

    public static boolean matchesPattern(final String str) {

        Pattern pat = Pattern.compile(NPStringFog.decode(""));
        // matches() requires the whole string to fit the pattern, not just a substring.
        if (pat.matcher(str).matches()) {
            return true;
        }
        return false;
    }

    public static String digestEncoded(String str) {
        String value = "";
        try {
            MessageDigest md = MessageDigest.getInstance(NPStringFog.decode(""));
            md.update(str.getBytes(NPStringFog.decode("")));
            byte[] bytes = md.digest();
            value = toHex(bytes);
            return value;
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Throwable thr) {

        }
        return value;
    }

}
