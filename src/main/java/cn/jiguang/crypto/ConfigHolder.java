/*
 * Wraps one shared SecureRandom to hand out bounded random ints and arrays of random bytes; the
 * token builders use randomBytes(16) for their salts.
 */
package cn.jiguang.crypto;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * 随机数工具类
 */
public class ConfigHolder {

    private static final java.security.SecureRandom random = new java.security.SecureRandom();

    public static int randomInt(int bound) {
        // A bound of zero or less is rejected here, before nextInt is called.
        if (bound <= 0) {
            throw new IllegalArgumentException(NPStringFog.decode(""));
        }
        return random.nextInt(bound);
    }

    public static byte[] randomBytes(int len)  {
        byte[] bytes = new byte[len];
        random.nextBytes(bytes);
        return bytes;
    }
}
