package cn.jiguang.report;

import com.solretra.zfdcegdky.np.NPStringFog;

// The field names of the dynamic package request (hidden).
public final class RequestKeys {

    public static final String KEY_CODE = NPStringFog.decode("");
    public static final String KEY_VERSION = NPStringFog.decode("");
    public static final String KEY_BUNDLE_VERSION = NPStringFog.decode("");
    public static final String KEY_APP_KEY = NPStringFog.decode("");
    public static final String KEY_APP_NAME = NPStringFog.decode("");
    public static final String KEY_APP_VERSION = NPStringFog.decode("");
    public static final String KEY_PACKAGE_NAME = NPStringFog.decode("");
    public static final String KEY_INSTALLED_AT = NPStringFog.decode("");
    public static final String KEY_TIMESTAMP = NPStringFog.decode("");
    public static final String KEY_TOKEN = NPStringFog.decode("");
    public static final String KEY_EXTRA = NPStringFog.decode("");
    public static final String KEY_ITEMS = NPStringFog.decode("");

    private RequestKeys() {
    }
}
