package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

// Key that CompressUtils.decode uses for the identifier readers' hidden names.
final class CryptoConfig {
    static final String key = NPStringFog.decode("");
}
