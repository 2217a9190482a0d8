/*
 * Builds a random string of len characters, using SecureRandom to pick each index in 0..35 from
 * the decoded alphabet, so that alphabet needs at least 36 characters; a len of 0 or less gives
 * "".
 */
package cn.jiguang.verifysdk.device;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.security.SecureRandom;
import java.util.Random;

public class RandomStringUtil {

    public static String randomString(int len) {
        String chars = NPStringFog.decode("");
        Random rnd = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(chars.charAt(rnd.nextInt(36)));
        }
        return sb.toString();
    }
}
