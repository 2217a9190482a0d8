/*
 * Turns a version record from JSON text or a JSONObject into public fields and keeps the
 * serialized object in rawJson. The version key is handled by its form. A string that
 * isVersionFormat accepts is kept and turned into an int with two decimal digits per segment. A
 * string matching a second pattern is kept and its int value read. An empty or missing value falls
 * back to the key's int value. Any other string rejects the whole record. parse and fromJson
 * return null on empty text, invalid JSON, a null object or a rejected version; formatVersion
 * turns a digit string back into segments.
 */
package cn.jiguang.r;

import android.text.TextUtils;

import cn.jiguang.crypto.ByteStringDecoder;
import cn.jiguang.logging.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo {
    /**
     * JSON key names read by fromJson, one per field.
     */
    public static final String KEY_CODE = ByteStringDecoder.decode(new byte[]{});
    public static final String KEY_NAME = ByteStringDecoder.decode(new byte[]{});
    public static final String KEY_VERSION = ByteStringDecoder.decode(new byte[]{});
    public static final String KEY_LABEL = ByteStringDecoder.decode(new byte[]{});
    public static final String KEY_TIME = ByteStringDecoder.decode(new byte[]{});
    public static final String KEY_DATE = ByteStringDecoder.decode(new byte[]{});
    public static final String KEY_SOURCE = ByteStringDecoder.decode(new byte[]{});
    public static final String KEY_LEVEL = ByteStringDecoder.decode(new byte[]{});
    public static final String KEY_EXTRA = ByteStringDecoder.decode(new byte[]{});
    public static final String KEY_COUNT = ByteStringDecoder.decode(new byte[]{});
    public static final String KEY_ENABLED = ByteStringDecoder.decode(new byte[]{});
    public static final String KEY_REQUIRED = ByteStringDecoder.decode(new byte[]{});

    public int code = 0;
    public String name = "";
    /**
     * Derived from the version string when it has segments, otherwise read as a plain int.
     */
    public int versionNumber;
    public String version = "";
    public String label = "";
    public String date = "";
    public String time = "";
    public String extra = "";
    public String source = "";
    public int level;
    public int count;
    public String remark = "";
    public boolean enabled = false;
    public boolean required = false;
    public String rawJson;

    public static VersionInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            Logger2.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return null;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
        return fromJson(jsonObject);
    }

    public static VersionInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger2.w(NPStringFog.decode(""), NPStringFog.decode(""));
            return null;
        }

        // rawJson is the object re-serialized, not the text passed to parse, so key order and
        // spacing may differ.
        VersionInfo result = new VersionInfo(jsonObject.toString());

        result.code = jsonObject.optInt(VersionInfo.KEY_CODE);
        result.name = jsonObject.optString(VersionInfo.KEY_NAME);
        result.source = jsonObject.optString(VersionInfo.KEY_SOURCE);
        result.time = jsonObject.optString(VersionInfo.KEY_TIME);

        // optString turns a JSON number into its string form, so numeric versions also go through
        // the pattern checks.
        String strVersion = jsonObject.optString(VersionInfo.KEY_VERSION, "");
        if (!TextUtils.isEmpty(strVersion)) {      //若有version字段且为版本号格式，则自动计算 versionNumber
            if (isVersionFormat(strVersion)) {
                result.version = strVersion;
                result.versionNumber = toVersionNumber(strVersion);
            } else if (strVersion.matches(NPStringFog.decode(""))) {
                result.version = strVersion;
                // optInt turns the string into a number when it can, and gives 0 otherwise.
                result.versionNumber = jsonObject.optInt(VersionInfo.KEY_VERSION, 0);
            } else {
                Logger2.e(NPStringFog.decode(""), NPStringFog.decode("") + strVersion);
                return null;
            }
        } else {
            //否则直接取该字段的整数值
            result.versionNumber = jsonObject.optInt(VersionInfo.KEY_VERSION, 0);
        }

        result.label = jsonObject.optString(VersionInfo.KEY_LABEL, "");

        result.count = jsonObject.optInt(VersionInfo.KEY_COUNT);
        result.date = jsonObject.optString(VersionInfo.KEY_DATE);
        result.extra = jsonObject.optString(VersionInfo.KEY_EXTRA);
        result.level = jsonObject.optInt(VersionInfo.KEY_LEVEL);
        result.enabled = jsonObject.optBoolean(VersionInfo.KEY_ENABLED);
        result.required = jsonObject.optBoolean(VersionInfo.KEY_REQUIRED);
        return result;
    }

    /**
     * Only rawJson is set; the other fields keep their declared defaults until fromJson fills
     * them.
     */
    public VersionInfo(String rawJson) {
        this.rawJson = rawJson;
    }

    //是否为版本号格式
    public static boolean isVersionFormat(String str) {
        // Null or empty input returns false before the pattern is applied.
        return !TextUtils.isEmpty(str) && str.matches(NPStringFog.decode(""));
    }


    //版本号字符串转换成整型，每段占两位十进制
    public static int toVersionNumber(String strVersion) {
        try {
            if (!isVersionFormat(strVersion)) {
                return 0;
            }

            // The separator is treated as a regular expression by split.
            String[] arrayVersion = strVersion.split(NPStringFog.decode(""));
            int versionNumber = 0;
            for (String iVersion : arrayVersion) {
                // Segments 1, 2, 3 give ((0·100+1)·100+2)·100+3 = 10203. A segment of 100 or more
                // carries into the one before it. Five or more segments can exceed int range and
                // wrap without an exception.
                versionNumber = versionNumber * 100 + Integer.parseInt(iVersion);
            }

            return versionNumber;
        } catch (Throwable e) {
            // A parse failure returns 0, the same as a string that is not in version format.
            Logger2.e(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
        }

        return 0;
    }

    /**
     * 格式化版本号
     */
    public static String formatVersion(String strVersion) {
        if (TextUtils.isEmpty(strVersion) || !strVersion.matches(NPStringFog.decode(""))) {
            return "";
        }

        // The same separator joins the segments in every branch.
        int length = strVersion.length();
        String partition = NPStringFog.decode("");

        // Five or more digits are read as an int and split into two-digit groups from the right:
        // "10203" gives 1, 2, 3. Digit strings too long for int fail to parse and return "".
        if (length >= 5) {
            try {
                int intVer = Integer.parseInt(strVersion);
                int majorVer = intVer / 10000;
                int minorVer = (intVer / 100) % 100;
                int patchVer = (intVer % 100);

                return majorVer + partition + minorVer + partition + patchVer;
            } catch (Throwable e) {
                Logger2.e(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());

                return "";
            }
        } else if (length == 1) {
            return strVersion + NPStringFog.decode("");
        } else if (length == 2) {
            return strVersion.substring(0, 1) + partition + strVersion.substring(1) + NPStringFog.decode("");
        } else {
            //末两位各成一段，其余为第一段
            return strVersion.substring(0, length - 2) + partition + strVersion.substring(length - 2, length - 1) + partition + strVersion.substring(length - 1);
        }
    }

    /**
     * Lists every field except rawJson.
     */
    @Override
    public String toString() {
        return NPStringFog.decode("") + code + NPStringFog.decode("") + name +
                NPStringFog.decode("") + versionNumber + NPStringFog.decode("") + version +
                NPStringFog.decode("") + label + NPStringFog.decode("") + count + NPStringFog.decode("") + date +
                NPStringFog.decode("") + time + NPStringFog.decode("") + extra + NPStringFog.decode("") + source +
                NPStringFog.decode("") + level + NPStringFog.decode("") + remark + NPStringFog.decode("") + enabled +
                NPStringFog.decode("") + required + NPStringFog.decode("");
    }
}
