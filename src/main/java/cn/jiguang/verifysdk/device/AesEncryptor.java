package cn.jiguang.verifysdk.device;

import android.util.Base64;

import com.solretra.zfdcegdky.np.NPStringFog;

import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a string with a 16-character key and an IV taken from one constant string, returning
 * Base64 without line wraps. Unlike AesCipher it takes no timestamp, and cipher errors propagate
 * to the caller.
 */
public class AesEncryptor {
    private static final String cipherClassName = new String(Base64.decode(NPStringFog.decode(""), 2));

    public static String encrypt(String content, String key) throws Throwable {
        if (key == null) {
            return null;
        } else if (key.length() != 16) {
            return null;
        } else {
            byte[] raw = key.getBytes();
            SecretKeySpec secretKeySpec = new SecretKeySpec(raw, NPStringFog.decode(""));
            Object cipher = CipherReflector.getCipherInstance(cipherClassName);
            // The IV is the same on every call, so equal inputs under the same key give equal
            // outputs.
            Object ivSpec = CipherReflector.newKeySpec(NPStringFog.decode("").getBytes());
            CipherReflector.initCipherWithParams(cipher, 1, secretKeySpec, ivSpec);
            byte[] randomIV = CipherReflector.doFinal(cipher, content.getBytes());
            String encode = Base64.encodeToString(randomIV, 2);
            return encode;
        }
    }
}
