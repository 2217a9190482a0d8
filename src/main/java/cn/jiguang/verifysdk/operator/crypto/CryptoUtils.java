/*
 * Symmetric helpers for the auth flow: randomKey makes a short random session key, encrypt turns
 * text into hex ciphertext and decrypt reverses that, both through CipherReflector with one
 * class-wide transformation and a fixed IV. Each method logs and returns its default value instead
 * of throwing, so callers must expect an empty key or null text.
 */
package cn.jiguang.verifysdk.operator.crypto;

import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.verifysdk.device.CipherReflector;
import cn.jiguang.verifysdk.device.VerifyLog;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.UUID;

import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * Base64-decoded once at class load; encrypt and decrypt share it, so text encrypted here
     * decrypts here with the same key.
     */
    private static final String cipherSpec = new String(Base64.decode(NPStringFog.decode(""), Base64.NO_WRAP));
    /**
     * Sixteen '0' characters as bytes, used by both directions so ciphertext round-trips between
     * encrypt and decrypt.
     */
    private static byte[] iv = "0000000000000000".getBytes();

    /**
     * The argument is ignored and overwritten. The result is a random UUID string with the decoded
     * separator removed, cut to its first 16 characters; a shorter string is returned whole, and a
     * throw leaves the result empty.
     */
    public static String randomKey(String key) {
        String tag = NPStringFog.decode("");
        String result = "";
        try {
            key = UUID.randomUUID().toString();
            if (!TextUtils.isEmpty(key)) {
                key = key.replace(NPStringFog.decode(""), "");
                if (key.length() >= 16) {
                    result = key.substring(0, 16);
                } else {
                    result = key;
                }
            }
        } catch (Throwable t) {
            VerifyLog.trace(tag, NPStringFog.decode("") + t.getMessage());
        }
        return result;
    }

    /**
     * Hex-decodes target and runs the cipher in mode 2, the value of Cipher.DECRYPT_MODE; any
     * failure, including a null key or target, yields null.
     */
    public static String decrypt(String target, String secretKey) {
        String tag = NPStringFog.decode("");
        String result = null;
        try {
            Object algo = CipherReflector.newKeySpec(iv);
            byte[] keyBytes = secretKey.getBytes();
            SecretKeySpec key = new SecretKeySpec(keyBytes, NPStringFog.decode(""));
            Object cipher = CipherReflector.getCipherInstance(cipherSpec);
            CipherReflector.initCipherWithParams(cipher, 2, key, algo);
            byte[] bytes = CipherReflector.doFinal(cipher, HexUtil.fromHexString(target));
            result = new String(bytes);
        } catch (Throwable t) {
            VerifyLog.trace(tag, NPStringFog.decode("") + t.getMessage());
        }
        return result;
    }

    /**
     * Mode 1 is Cipher.ENCRYPT_MODE; the text is encoded with the decoded charset name, and the
     * ciphertext is returned as a hex string, or null on any failure.
     */
    public static String encrypt(String target, String secretKey) {
        String tag = NPStringFog.decode("");
        String result = null;
        try {
            Object algo = CipherReflector.newKeySpec(iv);
            byte[] keyBytes = secretKey.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, NPStringFog.decode(""));
            Object cipher = CipherReflector.getCipherInstance(cipherSpec);
            byte[] bytes = target.getBytes(NPStringFog.decode(""));
            CipherReflector.initCipherWithParams(cipher, 1, keySpec, algo);
            result = HexUtil.toHexString(CipherReflector.doFinal(cipher, bytes));
        } catch (Throwable t) {
            VerifyLog.trace(tag, NPStringFog.decode("") + t.getMessage());
        }
        return result;
    }
}
