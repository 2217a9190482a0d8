/*
 * Static holder of a token behind an enabled flag. Each getter returns the same decoded default
 * while disabled; otherwise it returns the token itself, or passes a new StringBuilder, the token
 * and a decoded string to a_2.p.
 */
package cn.jiguang.verifysdk.config;

import com.solretra.zfdcegdky.np.NPStringFog;

public class SdkSession {
    private static boolean enabled;
    private static String token;

    public static String getTokenWithSuffix() {
        if (!enabled) return NPStringFog.decode("");
        return kotlin.collections.unsigned.a_2.p(new StringBuilder(), token, NPStringFog.decode(""));
    }

    public static String getToken() {
        if (!enabled) return NPStringFog.decode("");
        return token;
    }

    public static String getTokenTagged() {
        if (!enabled) return NPStringFog.decode("");
        return kotlin.collections.unsigned.a_2.p(new StringBuilder(), token, NPStringFog.decode(""));
    }


}
