/*
 * RSA helpers: parsePublicKey turns Base64 X.509 key text into an RSAPublicKey, and encrypt uses
 * that key to return Base64 ciphertext. Callers parse the key first and then pass it to encrypt.
 * The cipher transformation is itself stored in Base64 and decoded once when the class loads.
 * decodeKey and decodeBase64 turn Base64 bytes into text with the default charset.
 */
package cn.jiguang.verifysdk.device;

import android.util.Base64;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {
    private static String transformation = new String(Base64.decode(NPStringFog.decode(""), Base64.NO_WRAP));
    private static byte[] encodedData = new byte[]{};

    public static String decodeKey() {
        return new String(Base64.decode(encodedData, Base64.NO_WRAP));
    }

    public static String encrypt(String originalText, RSAPublicKey encodeKey) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        // Cipher.PUBLIC_KEY has the same value as ENCRYPT_MODE, so this sets the cipher up to
        // encrypt.
        cipher.init(Cipher.PUBLIC_KEY, encodeKey);
        // RSA caps the input length by key size and padding, so doFinal throws for text that is
        // too long.
        byte[] encryptedData = cipher.doFinal(originalText.getBytes());
        return new String(Base64.encode(encryptedData, Base64.NO_WRAP), NPStringFog.decode(""));
    }

    public static String decodeBase64(byte[] bytes) {
        return new String(Base64.decode(bytes, Base64.NO_WRAP));
    }

    public static RSAPublicKey parsePublicKey(String publicKeyPEM) throws Exception {
        try {
            // The text is decoded as raw Base64, so PEM header and footer lines must already be
            // stripped.
            byte[] keyBytes = Base64.decode(publicKeyPEM, Base64.NO_WRAP);
            return (RSAPublicKey) KeyFactory.getInstance(NPStringFog.decode("")).generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (NoSuchAlgorithmException error) {
            throw new Exception(NPStringFog.decode(""));
        } catch (InvalidKeySpecException error) {
            throw new Exception(NPStringFog.decode(""));
        } catch (NullPointerException error) {
            throw new Exception(NPStringFog.decode(""));
        }
    }
}
