/*
 * Builds a JSON profile of the running device and reduces it to one category code plus the number
 * of the rule that chose it. collect calls six collectors in turn: feature flags, ROM flags, brand
 * markers, app flags, screen size and UI mode. It adds each non-empty result under its own key,
 * then reads back each collector's code or flags, with -1 or false as the default. A fixed
 * priority chain then picks a DeviceCode, and buildResult wraps its type, the rule number and the
 * gathered sections into the returned object. The collectors depend on AppContext returning a
 * context and mostly return partial or empty objects instead of throwing.
 */
package cn.jiguang.commons.report;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceProfile {
    /**
     * Property keys that collectRomFlags hands to matchKeys with rule code 1; the other propNKeys
     * arrays are paired the same way with the code in their name's digit (2 to 7).
     */
    private static final String[] prop1Keys = {NPStringFog.decode(""),
            NPStringFog.decode("")};

    private static final String[] prop2Keys = {NPStringFog.decode("")};

    private static final String[] prop7Keys = {NPStringFog.decode("")};

    private static final String[] prop3Keys = {NPStringFog.decode("")};

    private static final String[] prop4Keys = {NPStringFog.decode("")};

    /**
     * Read one by one near the end of collectRomFlags; every non-empty value is copied into the
     * prp container, and names containing EMULATOR_ROM are read only when the ROM string equals
     * it.
     */
    private static final String[] buildPropKeys = {NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")};

    private static final String[] prop5Keys = {NPStringFog.decode("")};

    private static final String[] prop6Keys = {NPStringFog.decode("")};

    /**
     * Keys whose values collectAppFlags tests by prefix; each non-empty value can set either app
     * flag.
     */
    private static final String[] featurePrefixes = {NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")};

    /**
     * Substrings searched in the lowercased system tag and Build.DEVICE; they are compared against
     * lowercased text, so only the lowercase form of an entry can ever match.
     */
    private static final String[] deviceNameKeys = {NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")};

    /**
     * Prefixes tested on the lowercased system tag, and only when the ROM string contains
     * NON_CPR_KEY_2.
     */
    private static final String[] startsWithKeys = {NPStringFog.decode(""), NPStringFog.decode("")};

    /**
     * Marker lists for collectBrandInfo, each tried with containsAny against brand, system tag,
     * device and board; a hit yields the category in the list name's digit, and lists are tried in
     * the order 3, 2, 4, 7, 9, 8, 1.
     */
    private static final String[] brandKeys1 = {NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")};

    private static final String[] brandKeys3 = {NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")};

    private static final String[] brandKeys2 = {NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")};

    private static final String[] brandKeys4 = {NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")};

    private static final String[] brandKeys7 = {NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")};

    private static final String[] brandKeys9 = {NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")};

    private static final String[] brandKeys8 = {NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")};

    /**
     * Turns a category code into log text; codes 0 to 9 each have their own text, and anything
     * else, including -1, falls to the default. The text only ever goes into log messages, never
     * into the JSON.
     */
    private static String describeCode(int code) {
        switch (code) {
            case 0:
                return NPStringFog.decode("");
            case 1:
                return NPStringFog.decode("");
            case 2:
                return NPStringFog.decode("");
            case 3:
                return NPStringFog.decode("");
            case 4:
                return NPStringFog.decode("");
            case 5:
                return NPStringFog.decode("");
            case 6:
                return NPStringFog.decode("");
            case 7:
                return NPStringFog.decode("");
            case 8:
                return NPStringFog.decode("");
            case 9:
                return NPStringFog.decode("");
            default:
                return NPStringFog.decode("");
        }
    }

    /**
     * Returns the lowercase form, or an empty string for null or empty input, so callers can chain
     * contains and startsWith without null checks.
     */
    private static String toLowerOrEmpty(String in) {
        return !TextUtils.isEmpty(in) ? in.toLowerCase() : "";
    }

    /**
     * Re-runs every collector on each call; this class keeps nothing between calls, so each call
     * reads the context, properties and ValueStore afresh.
     */
    public static JSONObject collect() {
        String reasonKey = NPStringFog.decode("");
        String startMessage = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        Logger2.debug(tag, startMessage);
        // Holds only the non-empty collector sections; if every section is empty, buildResult
        // returns just the code and the rule.
        JSONObject result = new JSONObject();

        // Collect system feature information
        JSONObject sysJson = collectFeatureFlags();
        putObjectIfNotEmpty(result, NPStringFog.decode(""), sysJson);

        // Check system feature result
        String codeKey = NPStringFog.decode("");
        // -1 is both the collector's own undecided value and the default when the section or its
        // code is missing, as when AppContext gave no context and collectFeatureFlags returned an
        // empty object.
        int systemInfoStatus = sysJson.optInt(codeKey, -1);
        if (systemInfoStatus != -1) {
            String text = describeCode(systemInfoStatus);
            Logger2.debug(tag, NPStringFog.decode("") + text);
        }

        // Collect ROM information
        JSONObject romJson = collectRomFlags();
        putObjectIfNotEmpty(result, NPStringFog.decode(""), romJson);
        String flagKey = NPStringFog.decode("");
        // Both flags default to false when collectRomFlags stopped early on a JSON error; when
        // both are true, only the knownDeviceFlag message is logged.
        boolean knownDeviceFlag = romJson.optBoolean(flagKey, false);
        boolean emulatorFlag = romJson.optBoolean(NPStringFog.decode(""), false);
        if (knownDeviceFlag) {
            Logger2.debug(tag, NPStringFog.decode(""));
        } else if (emulatorFlag) {
            Logger2.debug(tag, NPStringFog.decode(""));
        }

        // Collect brand information
        JSONObject brandJson = collectBrandInfo();
        putObjectIfNotEmpty(result, NPStringFog.decode(""), brandJson);
        // brandStatus stays -1 whenever collectBrandInfo stored no code under codeKey.
        int brandStatus = brandJson.optInt(codeKey, -1);
        String brandSource = NPStringFog.decode("");
        logCode(brandSource, brandStatus);

        // Collect application flags
        JSONObject appJson = collectAppFlags();
        putObjectIfNotEmpty(result, NPStringFog.decode(""), appJson);
        // These two flags only decide the outcome at rules 19 and 20, after every other source has
        // proved undecided.
        boolean emulatorUi = appJson.optBoolean(NPStringFog.decode(""), false);
        boolean hasWifiDisplay = appJson.optBoolean(NPStringFog.decode(""), false);
        if (emulatorUi) {
            Logger2.debug(tag, NPStringFog.decode(""));
        }
        if (hasWifiDisplay) {
            Logger2.debug(tag, NPStringFog.decode(""));
        }

        // Collect screen size information
        JSONObject screenJson = collectScreenInfo();
        putObjectIfNotEmpty(result, NPStringFog.decode(""), screenJson);
        int screenStatus = screenJson.optInt(codeKey, -1);
        // screenStatus is 0 or 1 only when one of collectScreenInfo's three tests decided; it is
        // -1 when all of them failed or there was no context.
        if (screenStatus == 0) {
            Logger2.debug(tag, NPStringFog.decode(""));
        }

        // For a large screen without the ROM flag, a present system feature writes the flag into
        // romJson, plus a reason when none exists yet. A failure of the feature query or of the
        // put is logged and leaves the flag as it was.
        if (screenStatus == 1) {
            // A large screen with the given system feature marks the device in the ROM flags
            if (!knownDeviceFlag && screenStatus == 1) {
                Context ctx = AppContext.getContext();
                if (ctx != null) {
                    try {
                        if (ctx.getPackageManager().hasSystemFeature(NPStringFog.decode(""))) {
                            try {
                                romJson.put(flagKey, true);
                                if (!romJson.has(reasonKey)) {
                                    romJson.put(reasonKey, NPStringFog.decode(""));
                                }
                            } catch (JSONException je) {
                                Logger2.warn(tag, NPStringFog.decode("") + je.getMessage());
                            }
                            Logger2.debug(tag, NPStringFog.decode(""));
                        }
                    } catch (Throwable t) {
                        Logger2.debug(tag, NPStringFog.decode("") + t.getMessage());
                    }
                }
            }
            // Re-read so the priority chain below sees a flag set just above; without this, the
            // added flag would show only in the JSON and not in the chosen code.
            knownDeviceFlag = romJson.optBoolean(flagKey, false);
            Logger2.debug(tag, NPStringFog.decode(""));
        }

        // Collect UI mode information
        JSONObject uiJson = collectUiMode();
        putObjectIfNotEmpty(result, NPStringFog.decode(""), uiJson);
        // uiStatus is the value collectUiMode mapped from the UI mode type, or -1 for any type it
        // does not map or when there was no context.
        int uiStatus = uiJson.optInt(codeKey, -1);
        String uiSource = NPStringFog.decode("");
        logCode(uiSource, uiStatus);

        // Brand code 1 with an undecided screen counts as a large screen
        if (brandStatus == 1 && screenStatus == -1) {
            Logger2.debug(tag, NPStringFog.decode(""));
            // Brand code 1 already wins at rule 13 below, so this change only matters for the
            // ROM-flag promotion that follows and for the summary log.
            screenStatus = 1;
        }

        Logger2.debug(tag, NPStringFog.decode(""));
        Logger2.debug(tag, NPStringFog.decode("") + systemInfoStatus
                + NPStringFog.decode("") + knownDeviceFlag
                + NPStringFog.decode("") + brandStatus
                + NPStringFog.decode("") + emulatorUi
                + NPStringFog.decode("") + hasWifiDisplay
                + NPStringFog.decode("") + screenStatus
                + NPStringFog.decode("") + uiStatus);

        // A set emulatorFlag plus a large screen promotes the device to knownDeviceFlag. That flag
        // then takes rule 7 unless a feature code among 2, 3, 4, 6, 7 and 9, or UI type 5, comes
        // first.
        if (!knownDeviceFlag && emulatorFlag && screenStatus == 1) {
            Logger2.debug(tag, NPStringFog.decode(""));
            knownDeviceFlag = true;
        }

        // Pick the device code by rule priority
        String featureSource = NPStringFog.decode("");
        // The chain runs in this order: feature codes 3, 2, 7, 4, 6 and 9, then UI type 5, the ROM
        // flag, feature codes 0 and 1, brand codes 7, 8, 9, 1 and 0, then screen, UI 0 and 1, and
        // last the app flags. The second DeviceCode argument numbers these rules 0 to 21 in that
        // order. For example, feature -1, UI -1, no ROM flag, brand -1 and screen 1 give
        // DeviceCode(1, 16, screenSource).
        DeviceCode code;
        if (systemInfoStatus == 3) {
            code = new DeviceCode(3, 0, featureSource);
        } else if (systemInfoStatus == 2) {
            code = new DeviceCode(2, 1, featureSource);
        } else if (systemInfoStatus == 7) {
            code = new DeviceCode(7, 2, featureSource);
        } else if (systemInfoStatus == 4) {
            code = new DeviceCode(4, 3, featureSource);
        } else if (systemInfoStatus == 6) {
            code = new DeviceCode(6, 4, featureSource);
        } else if (systemInfoStatus == 9) {
            code = new DeviceCode(9, 5, featureSource);
        } else if (uiStatus == 5) {
            code = new DeviceCode(5, 6, uiSource);
        } else if (knownDeviceFlag) {
            // A set ROM flag always reports type 0, even when the screen was judged large.
            code = new DeviceCode(0, 7, NPStringFog.decode(""));
        } else if (systemInfoStatus == 0) {
            code = new DeviceCode(0, 8, featureSource);
        } else if (systemInfoStatus == 1) {
            code = new DeviceCode(1, 9, featureSource);
        } else if (brandStatus == 7) {
            code = new DeviceCode(7, 10, brandSource);
        } else if (brandStatus == 8) {
            code = new DeviceCode(8, 11, brandSource);
        } else if (brandStatus == 9) {
            code = new DeviceCode(9, 12, brandSource);
        } else if (brandStatus == 1) {
            code = new DeviceCode(1, 13, brandSource);
        } else if (brandStatus == 0) {
            code = new DeviceCode(0, 14, brandSource);
        } else {
            // Reached only when no feature, UI 5, ROM-flag or brand rule applied.
            String screenSource = NPStringFog.decode("");
            if (screenStatus == 0) {
                code = new DeviceCode(0, 15, screenSource);
            } else if (screenStatus == 1) {
                code = new DeviceCode(1, 16, screenSource);
            } else if (uiStatus == 0) {
                code = new DeviceCode(0, 17, uiSource);
            } else if (uiStatus == 1) {
                code = new DeviceCode(1, 18, uiSource);
            } else {
                String appSource = NPStringFog.decode("");
                if (emulatorUi) {
                    code = new DeviceCode(0, 19, appSource);
                } else if (hasWifiDisplay) {
                    code = new DeviceCode(1, 20, appSource);
                } else {
                    // No source decided, so the type is -1 with rule 21.
                    code = new DeviceCode(-1, 21, NPStringFog.decode(""));
                }
            }
        }
        Logger2.debug(tag, NPStringFog.decode("") + describeCode(code.type) + NPStringFog.decode("") + code.source + NPStringFog.decode(""));
        // Only type and rule are passed on; the source string appears in the log line above and
        // nowhere in the result.
        return buildResult(code.type, code.rule, result);
    }

    /**
     * Returns code and rule under two keys, plus result under a third when it has any entry. If a
     * put throws, the code fields are tried once more and result is dropped. A second failure
     * yields an empty object, so callers must allow the code keys to be missing.
     */
    private static JSONObject buildResult(int deviceCode, int rule, JSONObject result) {
        String ruleKey = NPStringFog.decode(""), codeKey = NPStringFog.decode("");
        JSONObject finalStatus = new JSONObject();
        try {
            finalStatus.put(codeKey, deviceCode);
            finalStatus.put(ruleKey, rule);
            // An empty result is left out rather than stored as an empty object.
            if (result.length() > 0) {
                finalStatus.put(NPStringFog.decode(""), result);
                return finalStatus;
            }
        } catch (JSONException je) {
            String msg = NPStringFog.decode("") + je.getMessage();
            String tag = NPStringFog.decode("");
            Logger2.warn(tag, msg);
            // Retry with the code fields only
            try {
                finalStatus.put(codeKey, deviceCode);
                finalStatus.put(ruleKey, rule);
            } catch (JSONException je2) {
                Logger2.warn(tag, NPStringFog.decode("") + je2.getMessage());
                return new JSONObject();
            }
        }

        return finalStatus;
    }

    /**
     * Skips the undecided value -1, so only decided codes are logged, each with its source.
     */
    private static void logCode(String key, int status) {
        if (status != -1) {
            String text = describeCode(status);
            String msg = NPStringFog.decode("") + text + NPStringFog.decode("") + key;
            Logger2.debug(NPStringFog.decode(""), msg);
        }
    }

    /**
     * Null or empty sections are not added, so a collector that found nothing leaves no key behind
     * and collect's opt reads fall back to their defaults. A failed put is logged and that section
     * is dropped.
     */
    private static void putObjectIfNotEmpty(JSONObject parent, String key, JSONObject value) {
        if (value == null || value.length() <= 0) return;
        try {
            parent.put(key, value);
        } catch (JSONException je) {
            String msg = ErrorLogger.concat(NPStringFog.decode(""), key, NPStringFog.decode("")).append(je.getMessage()).toString();
            Logger2.warn(NPStringFog.decode(""), msg);
        }
    }

    /**
     * Stores every non-empty value that CompressUtils.getProperty returns for the names in the prp
     * container on nodeVersion, and tests it with the rule that code selects. On a hit it sets a
     * boolean on nodeVersion and records tag as the reason only if no reason exists yet, so the
     * first matching call keeps its tag. JSON errors are thrown to the caller, which skips the
     * rest of collectRomFlags.
     */
    private static void matchKeys(JSONObject nodeVersion, String[] names, int code, String tag) throws JSONException {
        String keyPrp = NPStringFog.decode("");
        // Reuse existing prp container
        JSONObject prpPtr = null;
        // An existing prp entry that is not an object makes getJSONObject throw; the method then
        // starts a fresh container, which replaces that entry if any value is found.
        try {
            if (nodeVersion.has(keyPrp)) {
                prpPtr = nodeVersion.getJSONObject(keyPrp);
            }
        } catch (JSONException ignored) {
            prpPtr = null;
        }
        if (prpPtr == null) {
            prpPtr = new JSONObject();
        }

        boolean prpTouched = false;
        // Iterate over all keys
        for (String key : names) {
            String value = CompressUtils.getProperty(key, "");
            if (TextUtils.isEmpty(value)) continue;

            prpTouched = true;
            prpPtr.put(key, value);

            String containsMarker = NPStringFog.decode("");
            String valueMarker = NPStringFog.decode("");
            boolean hit = false;
            // Evaluate the key value with the corresponding rule
            switch (code) {
                case 1:
                    hit = NPStringFog.decode("").equals(value);
                    break;
                case 2:
                    hit = NPStringFog.decode("").equals(value);
                    break;
                case 3:
                    hit = value.contains(containsMarker);
                    break;
                case 4:
                    hit = true;
                    break;
                case 5:
                    hit = NPStringFog.decode("").equals(value.toLowerCase()) || value.toLowerCase().contains(valueMarker);
                    break;
                case 6:
                    hit = value.contains(containsMarker) && value.matches(NPStringFog.decode(""));
                    break;
                case 7:
                    hit = valueMarker.equals(value);
                    break;
                default:
                    break;
            }
            // Several keys can hit in one call; later hits set the same flag again and leave the
            // first reason in place.
            if (hit) {
                nodeVersion.put(NPStringFog.decode(""), true);
                String reasonKey = NPStringFog.decode("");
                if (!nodeVersion.has(reasonKey)) {
                    nodeVersion.put(reasonKey, tag);
                }
            }
        }
        // Only attach prp if it has any content
        if (prpTouched) {
            // With no value found, the container is not attached, so a prp entry that was absent
            // stays absent.
            nodeVersion.put(keyPrp, prpPtr);
        }
    }

    /**
     * Any throwable from the package manager counts as the feature being absent.
     */
    private static boolean hasFeature(PackageManager pm, String feature) {
        try {
            return pm.hasSystemFeature(feature);
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Large means a smallest width of 600 dp or more; any failure, such as a null configuration,
     * returns false.
     */
    private static boolean isLargeScreen(Configuration cfg) {
        try {
            if (cfg.smallestScreenWidthDp >= 600) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Markers are matched against the lowercased value exactly as given, so a marker with
     * uppercase letters can never match; an empty value never matches.
     */
    private static boolean containsAny(String value, String[] markers) {
        if (TextUtils.isEmpty(value)) return false;
        String lower = value.toLowerCase();
        for (String m : markers) {
            if (lower.contains(m)) return true;
        }
        return false;
    }

    /**
     * Tries the markers on all four strings and, on any hit, stores deviceCategory and returns
     * true so that collectBrandInfo's chain stops. No match, or a put that throws, returns false,
     * and the chain moves on to the next list.
     */
    private static boolean matchAndPut(JSONObject result,
                                       String brandName,
                                       String osTag,
                                       String modelName,
                                       String productName,
                                       String[] markers,
                                       int deviceCategory) {
        try {
            boolean match = containsAny(brandName, markers)
                    || containsAny(osTag, markers)
                    || containsAny(modelName, markers)
                    || containsAny(productName, markers);
            // Setting the category to -1 on no match routes both cases through the single check
            // below.
            if (!match) deviceCategory = -1;
            if (deviceCategory != -1) {
                result.put(NPStringFog.decode(""), deviceCategory);
                return true;
            }
        } catch (JSONException je) {
            Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + je.getMessage());
        }
        return false;
    }

    /**
     * ValueStore entry 1011 lowercased, or an empty string when it is null.
     */
    private static String getRomInfoLower() {
        String v = ValueStore.getInstance().getString(1011, false);
        return v != null ? v.toLowerCase() : "";
    }

    /**
     * ValueStore entry 1013 as stored, or empty for null or empty input; callers lowercase it
     * themselves.
     */
    private static String getSystemTag() {
        String osTag = ValueStore.getInstance().getString(1013, false);
        return !TextUtils.isEmpty(osTag) ? osTag : "";
    }

    /**
     * The flag starts false, and any later step may set it; the reason under detailKey is written
     * only when absent. Steps run in this order: property rules chosen by the ROM string, a global
     * setting on API 31 and later, name substrings and prefixes, the build property list, then a
     * large screen layout with a system feature. A JSON error in any step skips the rest and
     * returns what was gathered.
     */
    private static JSONObject collectRomFlags() {
        final String EMULATOR_ROM = NPStringFog.decode("");
        String keyPrp = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        String detailKey = NPStringFog.decode(""), flagKey = NPStringFog.decode("");
        JSONObject dArray = new JSONObject();

        try {
            dArray.put(flagKey, false);

            final String NON_CPR_KEY_1 = NPStringFog.decode("");
            final String NON_CPR_KEY_2 = NPStringFog.decode("");
            final String SPECIFIED_TPL = NPStringFog.decode("");
            // Lowercased, so the ROM markers below can only match in their lowercase form.
            String rom = getRomInfoLower();
            boolean isEmuRom = EMULATOR_ROM.equals(rom);
            boolean isNonCpr1 = rom.contains(NON_CPR_KEY_1);
            boolean isNonCpr2 = rom.contains(NON_CPR_KEY_2);

            boolean checkSpecifiedTemplate = rom.contains(SPECIFIED_TPL);

            Context ctx = AppContext.getContext();

            // Rules 2, 7, 5 and 6 run only when the ROM string matches their marker, while rules
            // 1, 3 and 4 always run; all of them write into the same prp container.
            if (isEmuRom) {
                matchKeys(dArray, prop2Keys, 2, NPStringFog.decode(""));
            }
            if (checkSpecifiedTemplate) {
                matchKeys(dArray, prop7Keys, 7, NPStringFog.decode(""));
            }
            if (isNonCpr1) {
                matchKeys(dArray, prop5Keys, 5, NPStringFog.decode(""));
                matchKeys(dArray, prop6Keys, 6, NPStringFog.decode(""));
            }
            matchKeys(dArray, prop1Keys, 1, NPStringFog.decode(""));
            matchKeys(dArray, prop3Keys, 3, NPStringFog.decode(""));
            matchKeys(dArray, prop4Keys, 4, NPStringFog.decode(""));

            final String EMU_PROP_WC1 = NPStringFog.decode("");
            final String EMU_PROP_WC2 = NPStringFog.decode("");
            // Reading the global setting needs a context and API level 31 or higher; any failure
            // is logged, and the remaining steps still run.
            if (ctx != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    // The value is stored whenever it is non-empty, but only the two listed values
                    // set the flag.
                    String wc = Settings.Global.getString(ctx.getContentResolver(), NPStringFog.decode(""));
                    if (!TextUtils.isEmpty(wc)) {
                        dArray.put(NPStringFog.decode(""), wc);
                        if (EMU_PROP_WC2.equals(wc) || EMU_PROP_WC1.equals(wc)) {
                            dArray.put(flagKey, true);
                            if (!dArray.has(detailKey)) {
                                dArray.put(detailKey, NPStringFog.decode(""));
                            }
                        }
                    }
                } catch (Throwable t) {
                    Logger2.warn(tag, NPStringFog.decode("") + t.getMessage());
                }
            }

            // keyword match
            String osTag = getSystemTag();
            String model = Build.DEVICE;
            if (TextUtils.isEmpty(model)) model = "";
            // Build.DEVICE is stored only when present; null became empty above, so the lowercase
            // calls below cannot fail.
            if (!TextUtils.isEmpty(model)) {
                dArray.put(NPStringFog.decode(""), model);
            }
            String osTagLower = osTag.toLowerCase();
            String modelLower = model.toLowerCase();
            String bl = NPStringFog.decode("");
            // The first entry found in either string sets the flag and ends the loop, so later
            // entries are not tested.
            for (String p : deviceNameKeys) {
                boolean hit = osTagLower.contains(p) || modelLower.contains(p);
                if (hit) {
                    dArray.put(flagKey, true);
                    if (!dArray.has(detailKey)) {
                        dArray.put(detailKey, bl);
                    }
                    break;
                }
            }

            if (isNonCpr2) {
                for (String prefix : startsWithKeys) {
                    if (osTagLower.startsWith(prefix)) {
                        dArray.put(flagKey, true);
                        if (!dArray.has(detailKey)) {
                            dArray.put(detailKey, bl);
                        }
                        break;
                    }
                }
            }

            // Continues the prp container that matchKeys may have created, so these values join
            // the ones already stored there.
            JSONObject prpPtr = null;
            try { if (dArray.has(keyPrp)) prpPtr = dArray.getJSONObject(keyPrp); } catch (JSONException ignored) {}
            if (prpPtr == null) prpPtr = new JSONObject();
            boolean nc = false;
            for (String name : buildPropKeys) {
                // Names containing EMULATOR_ROM are read only when the ROM string equals it
                // exactly.
                if (name.contains(EMULATOR_ROM) && !isEmuRom) continue;
                String value = CompressUtils.getProperty(name, "");
                if (!TextUtils.isEmpty(value)) {
                    nc = true;
                    prpPtr.put(name, value);

                    if (EMU_PROP_WC1.equals(value) || EMU_PROP_WC2.equals(value)) {
                        dArray.put(flagKey, true);
                        if (!dArray.has(detailKey)) {
                            dArray.put(detailKey, NPStringFog.decode(""));
                        }
                    }
                }
            }
            if (nc) {
                dArray.put(keyPrp, prpPtr);
            }

            if (ctx != null) {
                try {
                    // The mask keeps only the size bits of screenLayout, and only large and xlarge
                    // qualify.
                    int size = Configuration.SCREENLAYOUT_SIZE_MASK & ctx.getResources().getConfiguration().screenLayout;
                    boolean hasTouch = ctx.getPackageManager().hasSystemFeature(NPStringFog.decode(""));
                    boolean hl = size == Configuration.SCREENLAYOUT_SIZE_LARGE || size == Configuration.SCREENLAYOUT_SIZE_XLARGE;
                    // A large or xlarge layout and the system feature are both required; otherwise
                    // the object is returned as it stands.
                    if (!hl || !hasTouch) return dArray;

                    dArray.put(flagKey, true);
                    if (!dArray.has(detailKey)) {
                        dArray.put(detailKey, NPStringFog.decode(""));
                        return dArray;
                    }
                } catch (Throwable t) {
                    Logger2.warn(tag, NPStringFog.decode("") + t.getMessage());
                }
            }

        } catch (JSONException e) {
            Logger2.warn(tag, NPStringFog.decode("") + e.getMessage());
        }
        return dArray;
    }

    /**
     * Both flags start false and can only be turned on, so the order of featurePrefixes does not
     * matter and a single matching value is enough. A JSON error stops the loop, keeping the flags
     * set so far.
     */
    private static JSONObject collectAppFlags() {
        String keyWifiDisplay = NPStringFog.decode("");
        String keyEmulatorUi = NPStringFog.decode("");
        JSONObject info = new JSONObject();
        try {
            info.put(keyEmulatorUi, false);
            info.put(keyWifiDisplay, false);

            // Each value is tested against three prefixes for keyEmulatorUi and one for
            // keyWifiDisplay, so one value can set both flags.
            for (String name : featurePrefixes) {
                String isValidApp = CompressUtils.getProperty(name, "");
                if (TextUtils.isEmpty(isValidApp)) continue;
                if (isValidApp.startsWith(NPStringFog.decode("")) ||
                        isValidApp.startsWith(NPStringFog.decode("")) ||
                        isValidApp.startsWith(NPStringFog.decode(""))) {
                    info.put(keyEmulatorUi, true);
                }
                if (isValidApp.startsWith(NPStringFog.decode(""))) {
                    info.put(keyWifiDisplay, true);
                }
            }
        } catch (JSONException je) {
            Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + je.getMessage());
        }
        return info;
    }

    /**
     * Screen size information; the code is 1 for a large screen, 0 for a regular one and -1 when undecided.
     */
    private static JSONObject collectScreenInfo() {
        // Without a context the object stays empty, and collect reads the screen code as -1.
        JSONObject info = new JSONObject();
        try {
            Context ctx = AppContext.getContext();
            if (ctx == null) return info;
            Resources res = ctx.getResources();
            Configuration cfg = res.getConfiguration();
            DisplayMetrics dm = res.getDisplayMetrics();

            int screenLayout = cfg.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            info.put(NPStringFog.decode(""), screenLayout);

            // Zero, the undefined width, fails both thresholds below and falls through to the
            // diagonal test.
            int minSwDp = cfg.smallestScreenWidthDp;
            info.put(NPStringFog.decode(""), minSwDp);

            // Physical diagonal in inches
            float theoryDiag = 0f;
            // The diagonal in inches comes from pixel counts divided by pixels per inch. For
            // example, 1080 by 2400 pixels at 400 dpi gives 2.7 and 6.0 inches and a diagonal of
            // about 6.58 inches. Zero dpi leaves it 0 and skips the diagonal test.
            if (dm.xdpi > 0 && dm.ydpi > 0) {
                float wIn = dm.widthPixels / dm.xdpi;
                float hIn = dm.heightPixels / dm.ydpi;
                theoryDiag = (float) Math.sqrt(wIn * wIn + hIn * hIn);
                info.put(NPStringFog.decode(""), theoryDiag);
            }

            // Large screen decision
            int isLarge = -1; // 0/1
            // 1) smallest width
            if (minSwDp >= 600) {
                isLarge = 1;
            } else if (minSwDp >= 480) {
                // A width of 480 to 599 dp counts as regular. Below 480 stays undecided, as with
                // 411 dp, and the diagonal then decides: 6.58 inches gives 0.
                isLarge = 0;
            }
            // 2) fall back to the diagonal: 7" and up is large, 5.5" to 7" is not
            if (isLarge == -1 && theoryDiag > 0) {
                // Below 5.5 inches stays undecided and falls through to screenLayout.
                if (theoryDiag >= 7.0f) isLarge = 1;
                else if (theoryDiag >= 5.5f) isLarge = 0;
            }
            // 3) fall back to screenLayout (large/xlarge count as large screens)
            if (isLarge == -1) {
                boolean laL = (screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE) || (screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE);
                boolean smn = (screenLayout == Configuration.SCREENLAYOUT_SIZE_NORMAL) || (screenLayout == Configuration.SCREENLAYOUT_SIZE_SMALL);
                // An undefined or any other layout size leaves -1.
                isLarge = laL ? 1 : (smn ? 0 : isLarge);
            }
            info.put(NPStringFog.decode(""), isLarge);
        } catch (JSONException je) {
            Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + je.getMessage());
        }
        return info;
    }

    // Classifies the device from its system features
    private static JSONObject collectFeatureFlags() {
        // Stays empty when there is no context, so collect treats the code as -1.
        JSONObject info = new JSONObject();
        try {
            Context ctx = AppContext.getContext();
            if (ctx == null) return info;

            PackageManager pm = ctx.getPackageManager();
            Resources res = ctx.getResources();

            boolean hasTelephony = pm.hasSystemFeature(NPStringFog.decode(""));
            boolean isLarge = isLargeScreen(res.getConfiguration());
            boolean isWatch = hasFeature(pm, NPStringFog.decode(""));
            boolean isTv = hasFeature(pm, NPStringFog.decode(""));
            boolean isHeadset = hasFeature(pm, NPStringFog.decode(""));
            boolean isEmbedded = hasFeature(pm, NPStringFog.decode(""));
            boolean isCar = hasFeature(pm, NPStringFog.decode(""));
            boolean isIot = hasFeature(pm, NPStringFog.decode(""));
            boolean isAutomotive = hasFeature(pm, NPStringFog.decode(""));

            // The two base flags are always stored; the others are stored only when true.
            info.put(NPStringFog.decode(""), hasTelephony);
            info.put(NPStringFog.decode(""), isLarge);
            if (isWatch) info.put(NPStringFog.decode(""), true);
            if (isTv) info.put(NPStringFog.decode(""), true);
            if (isHeadset) info.put(NPStringFog.decode(""), true);
            if (isCar || isAutomotive) info.put(NPStringFog.decode(""), true);
            if (isIot) info.put(NPStringFog.decode(""), true);
            if (isEmbedded) info.put(NPStringFog.decode(""), true);

            String codeKey = NPStringFog.decode("");
            // The first true flag sets the code, in this order: isWatch, isTv, isCar or
            // isAutomotive, isHeadset, isEmbedded, isIot. Otherwise telephony without a large
            // screen gives 0, a large screen without telephony gives 1, and both or neither give
            // -1. A 600 dp device with telephony is therefore -1.
            if (isWatch) info.put(codeKey, 3);
            else if (isTv) info.put(codeKey, 2);
            else if (isCar || isAutomotive) info.put(codeKey, 7);
            else if (isHeadset) info.put(codeKey, 4);
            else if (isEmbedded) info.put(codeKey, 9);
            else if (isIot) info.put(codeKey, 6);
            else if (hasTelephony && !isLarge) info.put(codeKey, 0);
            else if (!hasTelephony && isLarge) info.put(codeKey, 1);
            else info.put(codeKey, -1);
        } catch (JSONException je) {
            Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + je.getMessage());
        }
        return info;
    }

    /**
     * Lowercases the brand, system tag, Build.DEVICE and Build.BOARD, then tries the marker lists;
     * the first list that hits stores its category. With no hit, series or model markers in the
     * ROM string and system tag store 1. Failing those, a system feature on a screen below 600 dp
     * stores 0, and otherwise no code is stored, so collect sees -1.
     */
    private static JSONObject collectBrandInfo() {
        String tag = NPStringFog.decode("");
        JSONObject info = new JSONObject();
        try {
            String brandName = ValueStore.getInstance().getString(1015, false);
            if (TextUtils.isEmpty(brandName)) brandName = "";
            brandName = toLowerOrEmpty(brandName);
            final String CPR_READER = getSystemTag();
            String osNameValue = toLowerOrEmpty(CPR_READER);
            String deviceName = Build.DEVICE;
            if (deviceName == null) deviceName = "";
            deviceName = toLowerOrEmpty(deviceName);
            String board = toLowerOrEmpty(Build.BOARD != null ? Build.BOARD : "");
            String romInfo = getRomInfoLower();

            if (!TextUtils.isEmpty(board)) {
                info.put(NPStringFog.decode(""), board);
            }
            Logger2.debug(tag, NPStringFog.decode("") + brandName +
                    NPStringFog.decode("") + osNameValue +
                    NPStringFog.decode("") + deviceName +
                    NPStringFog.decode("") + board +
                    NPStringFog.decode("") + romInfo);


            // A short-circuit chain: each matchAndPut runs only while all earlier ones returned
            // false, so the list order sets the priority.
            if (!matchAndPut(info, brandName, osNameValue, deviceName, board, brandKeys3, 3)
                    && !matchAndPut(info, brandName, osNameValue, deviceName, board, brandKeys2, 2)
                    && !matchAndPut(info, brandName, osNameValue, deviceName, board, brandKeys4, 4)
                    && !matchAndPut(info, brandName, osNameValue, deviceName, board, brandKeys7, 7)
                    && !matchAndPut(info, brandName, osNameValue, deviceName, board, brandKeys9, 9)
                    && !matchAndPut(info, brandName, osNameValue, deviceName, board, brandKeys8, 8)
                    && !matchAndPut(info, brandName, osNameValue, deviceName, board, brandKeys1, 1)
            ) {
                String keyBrand = NPStringFog.decode("");
                // Series markers in the ROM and system tag
                boolean seriesMatch = (!TextUtils.isEmpty(osNameValue) && osNameValue.startsWith(NPStringFog.decode("")))
                        || (!TextUtils.isEmpty(romInfo) && romInfo.contains(NPStringFog.decode(""))
                        && !TextUtils.isEmpty(osNameValue)
                        && (osNameValue.contains(NPStringFog.decode("")) || osNameValue.contains(NPStringFog.decode(""))))
                        || (!TextUtils.isEmpty(romInfo) && romInfo.contains(NPStringFog.decode(""))
                        && !TextUtils.isEmpty(osNameValue)
                        && (osNameValue.contains(NPStringFog.decode(""))
                        || osNameValue.contains(NPStringFog.decode(""))
                        || osNameValue.contains(NPStringFog.decode(""))
                        || osNameValue.contains(NPStringFog.decode(""))));
                if (!seriesMatch) {
                    String romKey = NPStringFog.decode("");
                    boolean modelMatch = !TextUtils.isEmpty(romInfo) && romInfo.contains(romKey)
                            && !TextUtils.isEmpty(osNameValue) && osNameValue.contains(NPStringFog.decode(""));
                    if (!modelMatch) {
                        // This regex test only writes a log line; it does not change the result.
                        if (!TextUtils.isEmpty(romInfo) && romInfo.contains(romKey) && !TextUtils.isEmpty(osNameValue) && osNameValue.matches(NPStringFog.decode(""))) {
                            Logger2.debug(tag, NPStringFog.decode(""));
                        }
                        Context ctx = AppContext.getContext();
                        if (ctx != null) {
                            try {
                                PackageManager pm = ctx.getPackageManager();
                                // Only the feature being present together with a screen below 600
                                // dp stores 0; a large screen, a missing feature or a thrown
                                // exception leave no code.
                                if (pm.hasSystemFeature(NPStringFog.decode(""))) {
                                    boolean isLarge = isLargeScreen(ctx.getResources().getConfiguration());
                                    if (!isLarge) {
                                        info.put(keyBrand, 0);
                                        Logger2.debug(tag, NPStringFog.decode(""));
                                        return info;
                                    }
                                    Logger2.debug(tag, NPStringFog.decode(""));
                                } else {
                                    Logger2.debug(tag, NPStringFog.decode(""));
                                }
                            } catch (Throwable t) {
                                Logger2.warn(tag, NPStringFog.decode("") + t.getMessage());
                            }
                        } else {
                            Logger2.debug(tag, NPStringFog.decode(""));
                        }

                        if (!info.has(keyBrand)) {
                            Logger2.debug(tag, NPStringFog.decode(""));
                        }
                        // Returns without a code, so collect reads -1 for the brand.
                        return info;
                    }
                }
                // Reached by either a series match or a model match.
                info.put(keyBrand, 1);
                Logger2.debug(tag, NPStringFog.decode(""));
            }
        } catch (JSONException je) {
            Logger2.warn(tag, NPStringFog.decode("") + je.getMessage());
        }
        return info;
    }

    /**
     * Maps the UI mode type: car to 3, television to 4, appliance to 5, watch to 2, VR headset to
     * 7, and anything else to -1. Without a context the object stays empty; any throwable is
     * logged through ErrorLogger, and the partial object is returned.
     */
    private static JSONObject collectUiMode() {
        JSONObject info = new JSONObject();
        try {
            Context ctx = AppContext.getContext();
            if (ctx == null) return info;
            Configuration cfg = ctx.getResources().getConfiguration();
            // The mask drops the other uiMode bits, such as night mode, so only the type is
            // compared.
            int mode = cfg.uiMode & Configuration.UI_MODE_TYPE_MASK;
            info.put(NPStringFog.decode(""), mode);

            int flag;
            switch (mode) {
                case Configuration.UI_MODE_TYPE_CAR:
                    flag = 3;
                    break;
                case Configuration.UI_MODE_TYPE_TELEVISION:
                    flag = 4;
                    break;
                case Configuration.UI_MODE_TYPE_APPLIANCE:
                    flag = 5;
                    break;
                case Configuration.UI_MODE_TYPE_WATCH:
                    flag = 2;
                    break;
                case Configuration.UI_MODE_TYPE_VR_HEADSET:
                    flag = 7;
                    break;
                default:
                    flag = -1;
                    break;
            }
            info.put(NPStringFog.decode(""), flag);
        } catch (Throwable t) {
            ErrorLogger.logThrowable(t, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return info;
    }
}
