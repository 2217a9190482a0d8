/*
 * Provides symmetric encryption and decryption with a string key and string IV, public-key
 * encryption with keys parsed from Base64 X.509 text, a keyed timestamp hash, and
 * authentication-token building. The string helpers go through aesCrypt, which turns the key
 * string into bytes with encodeHalves and hands off to aesCryptWithKey. Both cipher paths take
 * Cipher objects from a per-thread cache and fall back to Cipher.getInstance when the cache yields
 * nothing. AuthToken picks among three token types, and it records which types failed in
 * class-wide flags that are persisted to SharedPreferences, so a type that failed once stays
 * skipped on later calls.
 */
package cn.jiguang.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cn.jiguang.log2.Logger2;

public class HostRegistry2 {

    /**
     * These names are decoded once, at class initialization; aesCryptWithKey reads
     * secretKeyAlgorithm and symmetricTransform, and buildAesToken reads rsaTransform.
     */
    public static final String charsetName = ByteStringDecoder.decode(new byte[]{});

    public static final String keyAlgorithm = ByteStringDecoder.decode(new byte[]{});

    public static final String cipherMode = ByteStringDecoder.decode(new byte[]{});


    public static final String secretKeyAlgorithm = ByteStringDecoder.decode(new byte[]{});

    public static final String symmetricTransform = ByteStringDecoder.decode(new byte[]{});

    public static final String rsaTransform = ByteStringDecoder.decode(new byte[]{});

    // Whether the report uploader takes the preferred token type (kept here, its one reader; nothing clears it).
    private static boolean uploaderReady = true;


    public static int nextRandomId() {
        // The mask keeps only the low 24 bits, so the result is always in 0..16777215, even when
        // Math.abs returns a negative value for Integer.MIN_VALUE.
        return Math.abs(new SecureRandom().nextInt()) & 16777215;
    }

    /**
     * 解密 Base64 密文，密钥同时作为初始向量
     *
     * @param text
     * @param pass
     * @return
     */
    public static String decryptToString(String text, String pass) {
        try {
            // The key string also serves as the IV. A null key makes aesCrypt return null, so new
            // String throws; that lands in the catch, as do decryption errors, and the caller gets
            // an empty string either way.
            return new String(decryptAes(text, pass, pass));
        } catch (Exception e3) {
            Logger2.info("", NPStringFog.decode(""));
            return "";
        }
    }

    /**
     * The array is sized by character count, so each character must encode to one byte in the
     * given charset; a multi-byte character makes the second arraycopy run past the end and throw.
     * For "abcd" the halves are "ab" and "cd", giving the same 4 bytes as encoding the whole
     * string.
     */
    private static byte[] encodeHalves(String client, String charset) throws UnsupportedEncodingException {
        byte[] randomBytes = new byte[client.length()];
        byte[] firstHalf = client.substring(0, client.length() / 2).getBytes(charset);
        byte[] secondHalf = client.substring(client.length() / 2).getBytes(charset);
        System.arraycopy(firstHalf, 0, randomBytes, 0, firstHalf.length);
        System.arraycopy(secondHalf, 0, randomBytes, firstHalf.length, secondHalf.length);
        return randomBytes;
    }

    private static <T> T newInstance2(Class<T> cls, Object[] objArr, Class<?>[] params) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Picks the public constructor whose parameter types match params and invokes it with
        // objArr; reflection errors are passed to the caller.
        return cls.getConstructor(params).newInstance(objArr);
    }

    public static String rsaEncryptBase64(String plainText, String publicKey, String transformation) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Flag 2 is Base64.NO_WRAP, so the ciphertext text has no line breaks.
        return new String(Base64.encode(rsaCrypt(plainText, parsePublicKey(publicKey), transformation), 2), NPStringFog.decode(""));
    }

    public static byte[] rsaEncrypt(String plainText, String publicKey, String transformation) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return rsaCrypt(plainText, parsePublicKey(publicKey), transformation);
    }

    public static String encodeTimestamp(long timestamp) {
        long j3;
        // The last decimal digit picks a multiplier and a modulus. For 1234 the digit is 4, so j3
        // = 13 * 1234 = 16042 and 1234 % 96 = 82, and 16124 is hashed. A negative timestamp gives
        // a negative remainder and takes the default branch, and a large timestamp can make the
        // product wrap.
        switch ((int) (timestamp % 10)) {
            case 1:
                j3 = 5 * timestamp;
                timestamp %= 88;
                break;
            case 2:
                j3 = 23 * timestamp;
                timestamp %= 15;
                break;
            case 3:
                j3 = 3 * timestamp;
                timestamp %= 73;
                break;
            case 4:
                j3 = 13 * timestamp;
                timestamp %= 96;
                break;
            case 5:
                j3 = 17 * timestamp;
                timestamp %= 49;
                break;
            case 6:
                j3 = 7 * timestamp;
                timestamp %= 68;
                break;
            case 7:
                j3 = 31 * timestamp;
                timestamp %= 39;
                break;
            case 8:
                j3 = 29 * timestamp;
                timestamp %= 41;
                break;
            case 9:
                j3 = 37 * timestamp;
                timestamp %= 91;
                break;
            default:
                j3 = 8 * timestamp;
                timestamp %= 74;
                break;
        }
        // The hashed text is a decoded prefix followed by the decimal form of j3 plus the reduced
        // timestamp.
        return CommonUtils.hashStringToHex(new StringBuilder(NPStringFog.decode("")).append(j3 + timestamp).toString());
    }

    /**
     * Maps the Base64 key text to its parsed key; being a ConcurrentHashMap, it can be read by
     * threads that do not hold the class lock.
     */
    private static final Map<String, RSAPublicKey> keyCache = new ConcurrentHashMap();

    /**
     * A cache hit skips decoding. A parse failure returns null and stores nothing, so the same bad
     * text is parsed again on every call.
     */
    private static RSAPublicKey parsePublicKey(String publicKey) {
        RSAPublicKey key = keyCache.get(publicKey);
        if (key != null) {
            return key;
        }
        try {
            byte[] decoded = Base64.decode(publicKey, 2);
            KeyFactory kf = KeyFactory.getInstance(NPStringFog.decode(""));
            key = (RSAPublicKey) kf.generatePublic(new X509EncodedKeySpec(decoded));
            keyCache.put(publicKey, key);
            return key;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 加密字符串并返回 Base64 结果，密钥同时作为初始向量
     *
     * @param cryptoString 待加密字符串
     * @param cryptoKey 密钥
     * @return 加密后的字符串，失败时为空串
     */
    public static String encryptToBase64(String cryptoString, String cryptoKey) {
        String s = "";
        try {
            // Encrypts the string's bytes in the platform default charset, with the key used as
            // the IV as well; any exception is logged and turned into an empty string.
            return s + encryptBytesToBase64(cryptoString.getBytes(), cryptoKey, cryptoKey);
        } catch (Exception e3) {
            Logger2.info("", NPStringFog.decode(""));
            return s + "";
        }
    }

    public static String encryptBytesToBase64(byte[] cryptoBytes, String cryptoString, String cryptoKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Encrypts with aesCrypt in encrypt mode (true), then encodes the result as Base64 without
        // line wraps.
        return Base64.encodeToString(aesCrypt(cryptoBytes, cryptoString, cryptoKey, true), 2);
    }

    /**
     * 可线程安全的Cipher使用方式
     */
    private static final ThreadLocal<Map<String, Cipher>> cipherCache = new ThreadLocal<Map<String, Cipher>>() {
        // initialValue delegates here, so every thread starts with its own empty HashMap and never
        // shares a Cipher with another thread.
        public Map<String, Cipher> newCipherMap() {
            return new HashMap();
        }

        @Override
        public Map<String, Cipher> initialValue() {
            return newCipherMap();
        }
    };

    private static Cipher getCachedCipher(String mode) {
        Cipher cipher = null;
        // Because of initialValue, match is not null here, and a newly created Cipher is stored
        // for later calls on this thread.
        Map<String, Cipher> match = cipherCache.get();
        if (match != null) {
            cipher = match.get(mode);
        }
        if (cipher == null) {
            try {
                cipher = Cipher.getInstance(mode);
                match.put(mode, cipher);
            } catch (Exception e) {
                String msg = new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString();
                Logger2.info(NPStringFog.decode(""), msg);
            }
        }
        return cipher;
    }

    private static IvParameterSpec newIvSpec(byte[] iv) {
        try {
            // Built through newInstance2 so that any reflection failure becomes null rather than
            // an exception.
            return newInstance2(IvParameterSpec.class, new Object[]{iv}, new Class[]{byte[].class});
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] decryptAes(String cryptoString, String cryptoKey, String iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The Base64 text is decoded with NO_WRAP before decryption, with aesCrypt run in decrypt
        // mode (false).
        return aesCrypt(Base64.decode(cryptoString, 2), cryptoKey, iv, false);
    }

    /**
     * Static synchronized, so every call locks HostRegistry2.class and is serialized with aesCrypt
     * and aesCryptWithKey.
     */
    private static synchronized byte[] rsaCrypt(String ssid, RSAPublicKey publicKey, String cipherMode) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = getCachedCipher(cipherMode);
        if (cipher == null) {
            cipher = Cipher.getInstance(cipherMode);
        }
        // Mode 1 is Cipher.ENCRYPT_MODE, so this path only encrypts, with the public key. The
        // plaintext is taken in the platform default charset.
        cipher.init(1, publicKey);
        return cipher.doFinal(ssid.getBytes());
    }

    public static synchronized byte[] aesCrypt(byte[] cryptoString, String cryptoKey, String iv, boolean type) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A null key gives a null result instead of an exception, and callers such as
        // decryptToString must handle that.
        if (cryptoKey == null) {
            return null;
        }
        // The key text becomes raw key bytes through encodeHalves, while iv is passed on still as
        // text.
        return aesCryptWithKey(cryptoString, encodeHalves(cryptoKey, NPStringFog.decode("")), iv, type);
    }

    public static synchronized byte[] aesCryptWithKey(byte[] cryptoBytes, byte[] cryptoKey, String cipherMode, boolean type) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(cryptoKey, secretKeyAlgorithm);
        // Despite its name, the third parameter is the IV text; its bytes become the
        // IvParameterSpec. If construction fails, the spec is null.
        IvParameterSpec iv = newIvSpec(cipherMode.getBytes(NPStringFog.decode("")));
        String mode = symmetricTransform;
        Cipher cipher = getCachedCipher(mode);
        if (cipher == null) {
            cipher = Cipher.getInstance(mode);
        }
        // True selects Cipher.ENCRYPT_MODE (1) and false selects DECRYPT_MODE (2). The cached
        // Cipher is re-initialized on every call, so no state carries over from an earlier use.
        cipher.init(type ? 1 : 2, keySpec, iv);
        return cipher.doFinal(cryptoBytes);
    }

    /**
     * Holds one authentication token: the data bytes derived from a hash, the iv bytes, the salt
     * text, and the type that tells how iv and salt were produced.
     */
    public static class AuthToken {
        /**
         * 加密类型：1、2 或 3
         */
        private int type;

        private byte[] iv;

        private byte[] data;
        private String salt;

        /**
         * These flags are shared by all tokens. Once prefsLoaded is set, they are read from
         * SharedPreferences only once per process, and after that they change only when a builder
         * fails or disableType is called.
         */
        private static volatile boolean prefsLoaded = false;
        private static boolean rsaEnabled = true;  // 类型2是否可用
        private static boolean aesEnabled = true;  // 类型3是否可用

        private static SharedPreferences getPrefs(Context context) {
            if (context == null) {
                return null;
            }
            return context.getApplicationContext().getSharedPreferences(NPStringFog.decode(""), 0);
        }

        public String getSalt() {
            return this.salt;
        }

        private static void loadPrefs(Context context) {
            if (!prefsLoaded) {
                SharedPreferences prefs = getPrefs(context);
                // prefsLoaded stays false when the context is null, so the defaults of true are
                // kept and loading is tried again on the next create call.
                if (prefs != null) {
                    rsaEnabled = prefs.getBoolean(NPStringFog.decode(""), true);
                    aesEnabled = prefs.getBoolean(NPStringFog.decode(""), true);
                    prefsLoaded = true;
                }
            }
        }

        private static void savePrefs(Context context) {
            SharedPreferences prefs = getPrefs(context);
            if (prefs == null) {
                return;
            }
            prefs.edit().putBoolean(NPStringFog.decode(""), rsaEnabled).putBoolean(NPStringFog.decode(""), aesEnabled).apply();
        }


        public static AuthToken create(Context context, String authId, String type, String hexModulus, String altModulus, boolean allowEncrypted) {
            AuthToken token;
            String TAG = NPStringFog.decode("");
            try {
                String data = type != null ? type : "";

                // 加载缓存的类型可用状态
                loadPrefs(context);

                // Tries type 2 first, when uploaderReady allows it, then type 3, and only then
                // falls back to type 1. With allowEncrypted false, the result is always type 1,
                // unless building it throws.
                if (allowEncrypted) {
                    if (uploaderReady) {
                        // 首选2类型
                        token = buildRsaToken(context, authId, data, hexModulus);
                        if (token != null) {
                            return token;
                        }
                    } else {
                        Logger2.warn(TAG, NPStringFog.decode(""));
                    }

                    // 尝试类型3
                    token = buildAesToken(context, authId, data, altModulus);
                    if (token != null) {
                        return token;
                    }
                }

                // 最后退化到类型1
                return buildMd5Token(authId, data);

            } catch (Throwable th) {
                Logger2.error(TAG, NPStringFog.decode(""), th);
            }
            return null;
        }

        private static AuthToken buildRsaToken(Context context, String khoa, String chave, String publicKeyHex) {
            String TAG = NPStringFog.decode("");
            if (publicKeyHex == null) {
                return null;
            }
            AuthToken result = null;
            try {
                if (rsaEnabled) {
                    // The peer key text goes to EcdhKeys.agree, and its result supplies the shared
                    // secret, the salt text and the iv bytes.
                    EcdhKeys.KeyAgreementResult agreement = EcdhKeys.agree(publicKeyHex);
                    if (agreement == null) {
                        Logger2.warn(TAG, NPStringFog.decode(""));
                        return null;
                    }

                    byte[] secretKey = agreement.secret;
                    byte[] userIdBytes = (khoa + chave).getBytes();

                    byte[] combined = new byte[secretKey.length + userIdBytes.length];
                    System.arraycopy(secretKey, 0, combined, 0, secretKey.length);
                    System.arraycopy(userIdBytes, 0, combined, secretKey.length, userIdBytes.length);

                    // data is the digest of the secret bytes followed by the bytes of authId plus
                    // type, cut down to 32 lowercase hex characters by md5Hex.
                    byte[] hashBytes = CommonUtils.digestBytes(combined);
                    byte[] dataBytes = md5Hex(hashBytes);

                    result = new AuthToken();
                    result.type = 2;
                    result.salt = agreement.publicKeyString;
                    result.data = dataBytes;
                    result.iv = agreement.publicKeyEncoded;
                }
            } catch (Throwable th) {
                // Any failure turns type 2 off and persists that flag. No code here sets it back
                // to true, so later calls go straight to type 3 or type 1.
                rsaEnabled = false;
                savePrefs(context);
                Logger2.error(TAG, NPStringFog.decode(""), th);
            }
            return result;
        }

        private static AuthToken buildAesToken(Context context, String khoa, String chave, String publicKeyHex) {
            if (publicKeyHex == null) {
                return null;
            }
            AuthToken result = null;
            try {
                if (aesEnabled) {
                    // A fresh 16-byte salt is made for each token, so two tokens built from the
                    // same inputs have different data.
                    byte[] randomBytes = ConfigHolder.randomBytes(16);
                    String saltHex = CommonUtils.bytesToHex(randomBytes);

                    StringBuilder sb = new StringBuilder();
                    sb.append(saltHex).append(khoa).append(chave);
                    byte[] hashBytes = CommonUtils.digestStringBytes(sb.toString());
                    byte[] dataBytes = md5Hex(hashBytes);

                    AuthToken tempToken = new AuthToken();
                    // Here iv holds the salt hex encrypted with the given public key, and salt
                    // keeps the same hex in clear.
                    byte[] encryptedIv = rsaEncrypt(saltHex, publicKeyHex, rsaTransform);
                    tempToken.data = dataBytes;
                    tempToken.salt = saltHex;
                    tempToken.iv = encryptedIv;
                    tempToken.type = 3;
                    result = tempToken;
                }
            } catch (Throwable th) {
                // A failure, such as an unparsable public key, turns type 3 off and persists that
                // flag, just as the type 2 path does.
                aesEnabled = false;
                savePrefs(context);
                Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""), th);
            }
            return result;
        }

        private static AuthToken buildMd5Token(String authId, String type) {
            try {
                byte[] randomBytes = ConfigHolder.randomBytes(16);
                String saltHex = CommonUtils.bytesToHex(randomBytes);

                StringBuilder sb = new StringBuilder();
                sb.append(saltHex).append(authId).append(type);
                byte[] hashBytes = CommonUtils.digestStringBytes(sb.toString());
                byte[] dataBytes = md5Hex(hashBytes);

                AuthToken token = new AuthToken();
                token.type = 1;
                token.salt = saltHex;
                token.data = dataBytes;
                // For type 1 nothing is encrypted: iv is just the salt hex as bytes in the default
                // charset.
                token.iv = saltHex.getBytes();
                return token;

            } catch (Throwable th) {
                Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""), th);
            }
            return null;
        }

        /**
         * 标记某种加密类型不可用，后续构建时跳过
         */
        public static void disableType(Context context, int type) {
            // Only types 2 and 3 can be turned off; any other value changes nothing but still
            // rewrites both flags to preferences.
            if (type == 2) {
                rsaEnabled = false;
            } else if (type == 3) {
                aesEnabled = false;
            }
            savePrefs(context);
        }

        private static byte[] md5Hex(byte[] bytes) {
            // Keeps the first 32 characters of the lowercased hex. A hex string shorter than 32
            // characters throws StringIndexOutOfBoundsException, which the builders catch.
            String hex = CommonUtils.bytesToHex(bytes).toLowerCase().substring(0, 32);
            return hex.getBytes();
        }

        public byte[] getData() {
            return this.data;
        }

        public byte[] getIv() {
            return this.iv;
        }

        public int getType() {
            return this.type;
        }

        @Override
        public String toString() {
            // Arrays.toString prints iv and data as lists of signed byte values, not as text.
            StringBuilder sb = new StringBuilder(NPStringFog.decode(""));
            sb.append(this.type);
            sb.append(NPStringFog.decode(""));
            sb.append(Arrays.toString(this.iv));
            sb.append(NPStringFog.decode(""));
            sb.append(Arrays.toString(this.data));
            sb.append(NPStringFog.decode(""));
            sb.append(this.salt);
            sb.append(NPStringFog.decode(""));
            return sb.toString();
        }
    }
}
