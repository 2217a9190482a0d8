package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

// Key that AesCipher uses for the vendor service names.
final class ServiceNameKey {
    static final String cipherKey = NPStringFog.decode("");
}
