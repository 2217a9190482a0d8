/*
 * Holds the push server endpoints and lets a test environment or remote config replace them. The
 * port tables and default hosts come from decoded constants. Each getter first takes a non-empty
 * test value when JCoreManager reports a test environment. The host getters then check a value
 * persisted in PreferenceStore before falling back to the constant. loadRemoteConfig writes those
 * persisted hosts, so later getPrimaryHost or getSecondaryHost calls return what it stored, while
 * hostOverride and portOverride are read by ConnectTask at connect time.
 */
package cn.jiguang.ab;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.crypto.ByteStringDecoder;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ServerConfig {

    public static String configuredHost;

    public static int configuredPort;

    /**
     * Read by ConnectTask.connectTo: when non-empty it replaces both the host text and the
     * resolved address of the endpoint about to be tried.
     */
    public static String hostOverride = null;

    /**
     * Applied by ConnectTask.connectTo only when greater than zero; the default 0 keeps each
     * endpoint's own port.
     */
    public static int portOverride;

    /**
     * Insertion-ordered, so iteration follows the order of the puts below; a repeated domain name
     * would replace its earlier entry rather than add one.
     */
    private static final LinkedHashMap<String, Integer> primaryPorts = new LinkedHashMap<>();

    public static final String primaryDomainA = ByteStringDecoder.decode(new byte[]{});
    public static final String primaryDomainB = ByteStringDecoder.decode(new byte[]{});
    public static final String primaryDomainC = ByteStringDecoder.decode(new byte[]{});
    public static final String primaryDomainD = ByteStringDecoder.decode(new byte[]{});

    static {
        // Runs after primaryDomainA..D are set because static initializers run in textual order;
        // moving this block above those fields would insert null keys.
        int port = 19000;
        primaryPorts.put(primaryDomainA, port);
        primaryPorts.put(primaryDomainB, port);
        primaryPorts.put(primaryDomainC, port);
        primaryPorts.put(primaryDomainD, port);
    }

    public static final String secondaryDomainA = ByteStringDecoder.decode(new byte[]{});
    public static final String secondaryDomainB = ByteStringDecoder.decode(new byte[]{});
    public static final String secondaryDomainC = ByteStringDecoder.decode(new byte[]{});
    public static final String secondaryDomainD = ByteStringDecoder.decode(new byte[]{});

    private static final LinkedHashMap<String, Integer> secondaryPorts = new LinkedHashMap<>();

    static {
        int port = 19000;
        // Same table for the secondary domains; any Throwable while filling it is swallowed so
        // class loading still completes, possibly with the map only partly filled.
        try {
            secondaryPorts.put(secondaryDomainA, port);
            secondaryPorts.put(secondaryDomainB, port);
            secondaryPorts.put(secondaryDomainC, port);
            secondaryPorts.put(secondaryDomainD, port);
        } catch (Throwable ignored) {
        }
    }

    public static final String defaultHost = ByteStringDecoder.decode(new byte[]{});
    public static final String defaultBackupHost = ByteStringDecoder.decode(new byte[]{});

    public static final String defaultRegion = ByteStringDecoder.decode(new byte[]{});


    private static final LinkedHashMap<String, Integer> testPrimaryPorts = new LinkedHashMap<>();

    private static final LinkedHashMap<String, Integer> testSecondaryPorts = new LinkedHashMap<>();

    private static String testPrimaryHost = "";
    private static String testSecondaryHost = "";
    private static String testRegion = "";
    private static String testRegionOverride = "";

    /**
     * The test table wins only in the test environment and only when it holds at least one entry;
     * otherwise the primaryPorts field itself is returned, so a caller that mutates it changes it
     * for every later caller.
     */
    public static LinkedHashMap<String, Integer> getPrimaryPorts() {
        if (JCoreManager.isTestEnv() && !testPrimaryPorts.isEmpty()) {
            return testPrimaryPorts;
        }
        return primaryPorts;
    }

    public static LinkedHashMap<String, Integer> getSecondaryPorts() {
        if (JCoreManager.isTestEnv() && !testSecondaryPorts.isEmpty()) {
            return testSecondaryPorts;
        }
        return secondaryPorts;
    }

    /**
     * Lookup order: a non-empty test host in the test environment, then the host stored by
     * loadRemoteConfig under primaryHostSetting, then defaultHost; an empty stored value counts as
     * absent.
     */
    public static String getPrimaryHost(Context context) {
        if (JCoreManager.isTestEnv() && !TextUtils.isEmpty(testPrimaryHost)) {
            return testPrimaryHost;
        }
        String value = PreferenceStore.readConfig(context, Setting.primaryHostSetting());
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return defaultHost;
    }

    /**
     * Same three-step order as getPrimaryHost, using secondaryHostSetting and falling back to
     * defaultBackupHost.
     */
    public static String getSecondaryHost(Context context) {
        if (JCoreManager.isTestEnv() && !TextUtils.isEmpty(testSecondaryHost)) {
            return testSecondaryHost;
        }
        String value = PreferenceStore.readConfig(context, Setting.secondaryHostSetting());
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return defaultBackupHost;
    }

    public static String getDefaultRegion() {
        if (JCoreManager.isTestEnv() && !TextUtils.isEmpty(testRegion)) {
            return testRegion;
        }
        return defaultRegion;
    }

    /**
     * Unlike getDefaultRegion there is no built-in fallback: outside the test environment, or with
     * no override set, callers get an empty string.
     */
    public static String getTestRegionOverride() {
        if (JCoreManager.isTestEnv() && !TextUtils.isEmpty(testRegionOverride)) {
            return testRegionOverride;
        }
        return "";
    }

    /**
     * Persists the two hosts from a JSON payload. Each key is written only when its value is
     * non-empty, so a payload carrying just one host leaves the other stored host as it was. Any
     * parse or storage error is swallowed, leaving whatever was written before it.
     */
    public static void loadRemoteConfig(Context context, String json) {
        // Null or empty input is only logged; the stored hosts stay unchanged.
        if (TextUtils.isEmpty(json)) {
            Logger2.info(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        Logger2.verbose(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(json).toString());
        try {
            JSONObject obj = new JSONObject(json);
            String secondaryHost = obj.optString(NPStringFog.decode(""));
            Logger2.verbose(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(secondaryHost).toString());
            if (!TextUtils.isEmpty(secondaryHost)) {
                PreferenceStore.putValues(context, new Setting[]{Setting.secondaryHostSetting().setDefaultValue(secondaryHost)});
            }
            String primaryHost = obj.optString(NPStringFog.decode(""));
            Logger2.verbose(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(primaryHost).toString());
            if (!TextUtils.isEmpty(primaryHost)) {
                PreferenceStore.putValues(context, new Setting[]{Setting.primaryHostSetting().setDefaultValue(primaryHost)});
            }
        } catch (Throwable ignored) {
        }
    }
}
