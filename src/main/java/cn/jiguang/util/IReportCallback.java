/*
 * Symmetric encryption helpers, plus algorithm names shared with Continuation2. encryptToBase64
 * and decryptBytes wrap crypt with Base64 in NO_WRAP mode. crypt builds the key bytes with
 * buildKey, makes an IV spec from iv, initialises a Cipher with the transformation in
 * cipherTransform, and runs doFinal. decryptString uses the key as the IV as well and turns the
 * result into a String.
 */
package cn.jiguang.util;

import android.util.Base64;

import com.solretra.zfdcegdky.np.NPStringFog;

import cn.jiguang.crypto.ByteStringDecoder;
import cn.jiguang.logging.Logger2;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class IReportCallback {
    /**
     * digestAlgorithm below is also read by Continuation2.digestHex.
     */
    public static final String keyAlgorithm = ByteStringDecoder.decode(new byte[]{});
    public static final String cipherTransform = ByteStringDecoder.decode(new byte[]{});
    public static final String digestAlgorithm = ByteStringDecoder.decode(new byte[]{});
    public static final String charsetName = ByteStringDecoder.decode(new byte[]{});

    /**
     * Reflective constructor call used by createIvSpec; any failure surfaces as one of the
     * declared exceptions.
     */
    private static <T> T newInstance3(Class<T> clazz, Object[] values, Class<?>[] paramTypes) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        return clazz.getConstructor(paramTypes).newInstance(values);
    }

    public static String encryptToBase64(byte[] data, String key, String iv) {
        // Flag 2 is Base64.NO_WRAP, so the output has no line breaks.
        return Base64.encodeToString(crypt(data, key, iv, true), 2);
    }

    public static String decryptString(String encoded, String key) {
        try {
            // The same string serves as key and IV. A null from crypt makes new String throw, and
            // the catch turns that into "".
            return new String(decryptBytes(encoded, key, key));
        } catch (Throwable th) {
            Logger2.ww("", NPStringFog.decode(""));
            return "";
        }
    }

    public static byte[] decryptBytes(String encoded, String key, String iv) {
        return crypt(Base64.decode(encoded, 2), key, iv, false);
    }

    private static IvParameterSpec createIvSpec(byte[] ivBytes) {
        try {
            return newInstance3(IvParameterSpec.class, new Object[]{ivBytes}, new Class[]{byte[].class});
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * synchronized makes all callers run one at a time, though each call builds its own Cipher.
     * Returns null for a null key or when any step throws, such as a null iv, an unsuitable key
     * length or bad padding.
     */
    public static synchronized byte[] crypt(byte[] data, String key, String iv, boolean encrypt) {
        if (key == null) {
            return null;
        }
        try {
            byte[] keyBytes = buildKey(key, NPStringFog.decode(""));
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, keyAlgorithm);
            // If the reflective construction fails, ivSpec is null and is passed to init as such.
            IvParameterSpec ivSpec = createIvSpec(iv.getBytes(NPStringFog.decode("")));
            Cipher cipher = Cipher.getInstance(cipherTransform);
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, keySpec, ivSpec);
            return cipher.doFinal(data);
        } catch (Throwable unused) {
            return null;
        }
    }

    // 按前后两半分别编码后拼接为密钥字节，长度为字符串长度
    private static byte[] buildKey(String key, String charset) throws UnsupportedEncodingException {
        // The array is sized by character count. For a 16-character ASCII key the halves are
        // characters 0-7 and 8-15, eight bytes each, filling all 16 bytes. For an odd length such
        // as 5, the first half gets 2 characters and the second 3. If the charset encodes a
        // character to more than one byte, arraycopy runs past the array and throws, and crypt
        // then returns null.
        byte[] keyBytes = new byte[key.length()];
        byte[] firstHalf = key.substring(0, key.length() / 2).getBytes(charset);
        byte[] secondHalf = key.substring(key.length() / 2).getBytes(charset);
        System.arraycopy(firstHalf, 0, keyBytes, 0, firstHalf.length);
        System.arraycopy(secondHalf, 0, keyBytes, firstHalf.length, secondHalf.length);
        return keyBytes;
    }
}
