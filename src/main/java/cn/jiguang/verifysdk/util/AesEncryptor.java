/*
 * Encrypts a string with a Cipher whose transformation and key algorithm names are decoded
 * strings, and returns the ciphertext as Base64 text without line breaks. The 16-character key is
 * used both as the secret key bytes and as the initialization vector. The IV object is built
 * through reflection.
 */
package cn.jiguang.verifysdk.util;

import android.util.Base64;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.reflect.Constructor;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {

    /**
     * Decoded once, when the class loads, from a decoded string that is itself Base64 text. Each
     * encrypt call uses it.
     */
    private static final String cipherTransformation = new String(Base64.decode(NPStringFog.decode(""), Base64.NO_WRAP));

    /**
     * getConstructor finds only public constructors matching clsArr, so any other parameter list
     * throws before newInstance runs.
     */
    private static <T> T newInstance4(Class<T> clazz, Object[] objArr, Class<?>[] clsArr) throws Exception {
        Constructor<T> declaredConstructor = clazz.getConstructor(clsArr);
        return declaredConstructor.newInstance(objArr);
    }

    public static String encrypt(String data, String key) throws Exception {
        if (key == null) {
            return null;
        }
        if (key.length() != 16) {
            return null;
        }
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), NPStringFog.decode(""));
        Cipher cipher = Cipher.getInstance(cipherTransformation);
        // The key bytes double as the IV. If createIv fails it returns null, and that null is what
        // init receives.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, createIv(key.getBytes()));
        byte[] encrypted = cipher.doFinal(data.getBytes());
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Calls the public IvParameterSpec(byte[]) constructor. Any exception is printed and null is
     * returned.
     */
    private static IvParameterSpec createIv(byte[] p) {
        try {
            Object[] objArr = new Object[1];
            objArr[0] = p;
            Class<?>[] clsArr = new Class<?>[1];
            clsArr[0] = byte[].class;
            return newInstance4(IvParameterSpec.class, objArr, clsArr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
