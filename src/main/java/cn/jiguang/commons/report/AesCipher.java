package cn.jiguang.commons.report;

import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES with the key's bytes as key and IV; text in and out as Base64. Answers "" when it can't.
final class AesCipher {
    private static final String TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC
            + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = key.getBytes();
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(keyBytes, KeyProperties.KEY_ALGORITHM_AES), new IvParameterSpec(keyBytes));
        return cipher;
    }

    static String decrypt(String data, String key) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP)));
        } catch (Throwable e) {
            return "";
        }
    }

    static String encrypt(String data, String key) {
        if (data == null || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes()), Base64.NO_WRAP);
        } catch (Throwable e) {
            return "";
        }
    }
}
