/*
 * Encrypts data with an RSA public key and can hex-encode the result, and also builds a PublicKey
 * from an encoded string. The cipher is obtained, initialised and run through CipherReflector
 * using the transformation name held in cipherName. Every failure reaches callers as an exception
 * with a fresh message.
 */
package cn.jiguang.verifysdk.operator.crypto;

import android.util.Base64;

import cn.jiguang.verifysdk.device.CipherReflector;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * rsa加密.
 */
public class RsaEncryptor {
	/**
	 * Computed once when the class loads by Base64-decoding the decoded string; NO_WRAP means the
	 * text is read without line breaks.
	 */
	private static String cipherName = new String(Base64.decode(NPStringFog.decode(""), Base64.NO_WRAP));

    public static String encryptHex(String rawData, RSAPublicKey publicKey) throws Exception {
        // getBytes() here uses the platform's default charset, and the ciphertext comes back as
        // uppercase hex from HexUtil.
        return HexUtil.toHexString(encrypt(publicKey, rawData.getBytes()));
    }
	
	public static PublicKey parsePublicKey(String publicKeyString) throws Exception {
		byte[] publicKeyData = ConnectionKey.decode(publicKeyString);
		// The bytes returned by ConnectionKey.decode are read as an X.509 SubjectPublicKeyInfo
		// encoding.
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyData);
		KeyFactory keyFactory = KeyFactory.getInstance(NPStringFog.decode(""));
		return keyFactory.generatePublic(keySpec);
	}

    /**
     * 用RSA公钥加密数据
     *
     * @param plainData 明文数据
     * @return 密文
     */
    public static byte[] encrypt(RSAPublicKey publicKey, byte[] plainData) throws Exception {
        if (publicKey == null) {
            throw new Exception(NPStringFog.decode(""));
        }
        byte[] enData = {};
        try {
            // 通过反射获取Cipher并加密
            Object cipher = CipherReflector.getCipherInstance(cipherName);
            CipherReflector.initCipher(cipher, Cipher.ENCRYPT_MODE, publicKey);
            enData = CipherReflector.doFinal(cipher, plainData);
        } catch (NoSuchAlgorithmException e) {
            // Each handler replaces the caught exception without chaining it as the cause, and
            // only NoSuchPaddingException keeps its own type.
            throw new Exception(NPStringFog.decode(""));
        } catch (NoSuchPaddingException e) {
            throw new NoSuchPaddingException(NPStringFog.decode(""));
        } catch (InvalidKeyException e) {
            throw new Exception(NPStringFog.decode(""));
        } catch (IllegalBlockSizeException e) {
            throw new Exception(NPStringFog.decode(""));
        } catch (BadPaddingException e) {
            throw new Exception(NPStringFog.decode(""));
        } catch (Throwable e) {
            throw new Exception(NPStringFog.decode(""));
        }
        return enData;
    }
}
