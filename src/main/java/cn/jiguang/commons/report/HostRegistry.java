package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

// Key that AesCipher uses for the vendor service names.
final class HostRegistry {
    static final String cipherKey = NPStringFog.decode("");
}
