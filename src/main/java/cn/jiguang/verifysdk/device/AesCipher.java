package cn.jiguang.verifysdk.device;

import android.util.Base64;

import com.solretra.zfdcegdky.np.NPStringFog;

import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts strings with a 16-character key and an IV derived from a timestamp and
 * that key. The cipher is built through CipherReflector, so its class is looked up by name.
 * encrypt turns plain text into Base64 with flag 2, which means no line wraps, and decrypt
 * reverses those steps. Both return null for a null key or a key that is not 16 characters, and
 * return null when the cipher steps fail.
 */
public class AesCipher {

    /**
     * Passed as the algorithm name to CipherReflector.getCipherInstance; it is decoded once, when
     * the class loads.
     */
    private static final String cipherClassName = new String(Base64.decode(NPStringFog.decode(""), 2));


    public static String decrypt(String content, String timestamp, String appKey) throws Exception {
        if (appKey == null) {
            return null;
        } else {
            try {
                // The check counts characters, not bytes; the byte array built from the key below
                // is what the key spec actually receives.
                if (appKey.length() != 16) {
                    return null;
                } else {
                    byte[] desKey = appKey.getBytes(NPStringFog.decode(""));
                    SecretKeySpec secretKeySpec = new SecretKeySpec(desKey, NPStringFog.decode(""));
                    String s = timestamp + NPStringFog.decode("") + appKey;
                    String sha256_str = HashUtil.digestChars(s).toLowerCase();
                    // The IV is characters 8 to 23 of the lowercased digest of timestamp,
                    // separator and key, so it is 16 bytes and changes with the timestamp. Encrypt
                    // and decrypt must be given the same timestamp or decryption yields garbage or
                    // fails. A digest shorter than 24 characters throws here and becomes null
                    // through the catch.
                    byte[] ivBytes = sha256_str.substring(8, 24).getBytes();
                    Object cipher = CipherReflector.getCipherInstance(cipherClassName);
                    Object ivSpec = CipherReflector.newKeySpec(ivBytes);
                    // Mode 2 here and mode 1 in encrypt select opposite directions of the same
                    // cipher; the pair must stay matched.
                    CipherReflector.initCipherWithParams(cipher, 2, secretKeySpec, ivSpec);
                    // The input must be Base64 without wraps; the decrypted bytes are turned into
                    // a String with the platform default charset.
                    byte[] randomIV = CipherReflector.doFinal(cipher, Base64.decode(content, 2));
                    String decoded = new String(randomIV);
                    return decoded;
                }
            } catch (Throwable e) {
                return null;
            }

        }
    }

    public static String encrypt(String content, String timestamp, String appKey) throws Exception {

        if (appKey == null) {
            return null;
        } else if (appKey.length() != 16) {
            return null;
        } else {
            byte[] desKey = appKey.getBytes();
            SecretKeySpec secretKeySpec = new SecretKeySpec(desKey, NPStringFog.decode(""));
            String sha256_str = HashUtil.digestChars(timestamp + NPStringFog.decode("") + appKey).toLowerCase();
            // Same IV rule as decrypt, but this derivation sits outside the try, so a failure in
            // hashing or substring propagates instead of returning null.
            byte[] ivBytes = sha256_str.substring(8, 24).getBytes();
            try {
                Object cipher = CipherReflector.getCipherInstance(cipherClassName);
                Object ivSpec = CipherReflector.newKeySpec(ivBytes);
                CipherReflector.initCipherWithParams(cipher, 1, secretKeySpec, ivSpec);
                byte[] result = CipherReflector.doFinal(cipher, content.getBytes());
                String encode1 = Base64.encodeToString(result, 2);
                return encode1;
            } catch (Throwable e) {
                return null;
            }
        }

    }


}
