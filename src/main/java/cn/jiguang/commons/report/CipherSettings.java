package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

// Keys that AesCipher uses for the hidden constants and for the configuration bodies.
final class CipherSettings {
    static final String key = NPStringFog.decode("");
    static final String defaultKey = NPStringFog.decode("");
}
