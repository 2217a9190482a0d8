/*
 * Loads app settings from a remote JSON object and from stored preferences into an AppInfo held by
 * one shared RemoteConfig. applyConfig reads the JSON and writes expiry, link, filtered and status
 * values through a DeviceInfo2 wrapped around a SharedPreferences editor. It commits them only if
 * no step before the commit threw. buildDefaults later reads those preferences back, taking each
 * field from storage when present and from the built-in defaults otherwise. getInstance creates
 * the single instance, and the constructor decides whether stored values are consulted at all.
 */
package app.config2;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

import app.config.DeviceInfo2;

public final class RemoteConfig {
    /**
     * Set once by getInstance. Later calls return it whatever flag they pass.
     */
    public static RemoteConfig instance;
    public final AppInfo defaults;
    /**
     * The active settings. They are either built from stored preferences or identical to defaults,
     * depending on the constructor flag.
     */
    public AppInfo config;
    public RemoteConfigListener listener;
    public volatile boolean initialized;

    // Stores the value only when it passes the filter for its key; removes the key when it is absent.
    public static void putFilteredValue(JSONObject object, String key, DeviceInfo2 editor) {
        // A key missing from the JSON clears any stored value, so a later buildDefaults falls back
        // to the built-in default for it.
        if (object.has(key)) {
            String filteredValue = NPStringFog.decode("");
            String value = object.optString(key, filteredValue);
            // Keys other than one decoded name pass only for two exact accepted values. That one
            // name instead passes only when its value contains at least one of three decoded
            // substrings.
            if (!NPStringFog.decode("").equals(key)) {
                boolean shouldStore = filteredValue.equals(value) || NPStringFog.decode("").equals(value);
                if (!shouldStore) {
                    return;
                }
            } else if (TextUtils.isEmpty(value) || !(value.contains(NPStringFog.decode("")) || value.contains(NPStringFog.decode("")) || value.contains(NPStringFog.decode("")))) {
                return;
            }

            // The value is read again with the same fallback, so it matches the one that passed
            // the filter.
            editor.putString2(key, object.optString(key, filteredValue));
        } else {
            editor.removeKey(key);
        }
    }

    public RemoteConfig(boolean isAdmin) {
        this.initialized = false;
        // Must be assigned before buildDefaults runs, because buildDefaults reads this.defaults
        // for every fallback.
        this.defaults = new ConfigValuesHolder().values;
        // With the flag false, stored preferences override defaults. With it true, stored values
        // are ignored entirely.
        if (!isAdmin) {
            this.config = this.buildDefaults();
        } else {
            this.config = this.defaults;
        }
    }

    // Returns the text after the last separator of the first segment containing the marker.
    public static String extractValue(String source, String marker) {
        // String.split treats the decoded separator as a regular expression. Trailing empty
        // segments are dropped.
        String[] segments = source.split(NPStringFog.decode(""));
        int count = segments.length;

        String segment;
        int index = 0;
        while (true) {
            // When no segment contains the marker, the result is the empty string.
            if (index >= count) {
                segment = "";
                break;
            }

            segment = segments[index];
            if (segment.contains(marker)) {
                break;
            }

            ++index;
        }

        if (!TextUtils.isEmpty(segment)) {
            // If the separator is absent, lastIndexOf gives -1 and substring(0) keeps the whole
            // segment. If it sits at index 4, the text from index 5 is returned.
            int lastIndex = segment.lastIndexOf(NPStringFog.decode(""));
            segment = segment.substring(lastIndex + 1);
        }

        return segment;
    }

    public static RemoteConfig getInstance(boolean isAdmin) {
        if (instance == null) {
            // Double-checked locking: the second null test stops two threads that both passed the
            // first test from each building an instance.
            synchronized (RemoteConfig.class) {
                if (instance == null) {
                    instance = new RemoteConfig(isAdmin);
                }
            }
        }

        return instance;
    }

    // Writes the values of a remote JSON configuration into the shared preferences.
    public static void applyConfig(RemoteConfig instance, JSONObject jsonObject) {
        String sourceTag = NPStringFog.decode("");
        String statusKey = NPStringFog.decode("");
        String marker3 = NPStringFog.decode("");
        String marker2 = NPStringFog.decode("");
        String marker1 = NPStringFog.decode("");
        String textKey = NPStringFog.decode("");
        String linksKey = NPStringFog.decode("");
        String expiryKey = NPStringFog.decode("");
        String prefsName = NPStringFog.decode("");
        // Mode 0 opens the preferences file as private to the app.
        SharedPreferences prefs = SecurePrefs.context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        DeviceInfo2 editor = new DeviceInfo2(prefsEditor, 25);

        try {
            if (jsonObject.has(expiryKey)) {
                // A non-numeric value throws NumberFormatException, which the outer catch logs
                // before returning without commit2.
                int hours = Integer.parseInt(jsonObject.getString(expiryKey));
                // The long constant keeps the product from overflowing int. For example, 2 hours
                // gives now plus 7,200,000 ms.
                long expiryTime = System.currentTimeMillis() + hours * 3600000L;
                // putLong and putInt go straight onto prefsEditor under a hashed key, while string
                // writes go through editor. Only commit2 at the end is ever called.
                prefsEditor.putLong(SecurePrefs.hashKey(expiryKey), expiryTime);
            }

            if (jsonObject.has(linksKey)) {
                JSONObject linksObject = jsonObject.getJSONObject(linksKey);
                boolean hasText = linksObject.has(textKey);
                String link3Name = NPStringFog.decode("");
                String link2Name = NPStringFog.decode("");
                String link1Name = NPStringFog.decode("");

                try {
                    if (hasText) {
                        String textValue = linksObject.getString(textKey);
                        // Each marker is handled independently. An empty extraction leaves the
                        // previously stored link untouched rather than clearing it.
                        if (textValue.contains(marker1)) {
                            String val = extractValue(textValue, marker1);
                            if (!TextUtils.isEmpty(val)) {
                                editor.putString2(link1Name, val);
                            }
                        }

                        if (textValue.contains(marker2)) {
                            String val = extractValue(textValue, marker2);
                            if (!TextUtils.isEmpty(val)) {
                                editor.putString2(link2Name, val);
                            }
                        }

                        if (textValue.contains(marker3)) {
                            String val = extractValue(textValue, marker3);
                            if (!TextUtils.isEmpty(val)) {
                                editor.putString2(link3Name, val);
                            }
                        }
                    } else {
                        // Without the text field, all three links are removed so stale links do
                        // not survive.
                        editor.removeKey(link1Name);
                        editor.removeKey(link2Name);
                        editor.removeKey(link3Name);
                    }

                    putFilteredValue(linksObject, NPStringFog.decode(""), editor);
                    putFilteredValue(linksObject, NPStringFog.decode(""), editor);
                    putFilteredValue(linksObject, NPStringFog.decode(""), editor);
                    putFilteredValue(linksObject, NPStringFog.decode(""), editor);
                    putFilteredValue(linksObject, NPStringFog.decode(""), editor);
                    putFilteredValue(linksObject, NPStringFog.decode(""), editor);

                    boolean hasStatus = linksObject.has(statusKey);
                    String statusFoundKey = NPStringFog.decode("");
                    String statusLostKey = NPStringFog.decode("");

                    try {
                        if (hasStatus) {
                            // A decoded substring is stripped first. The rest must split into
                            // exactly two non-empty parts, else nothing is written and the old
                            // counts stay.
                            String statusRaw = linksObject.getString(statusKey).replace(NPStringFog.decode(""), "");
                            String[] splits = statusRaw.split(NPStringFog.decode(""));
                            if (splits.length == 2 && !TextUtils.isEmpty(splits[0]) && !TextUtils.isEmpty(splits[1])) {
                                try {
                                    // A parse failure here is only logged. Execution continues to
                                    // the commit, unlike failures in the outer blocks.
                                    int lostSats = Integer.parseInt(splits[0]);
                                    int foundSats = Integer.parseInt(splits[1]);
                                    prefsEditor.putInt(SecurePrefs.hashKey(statusLostKey), lostSats);
                                    prefsEditor.putInt(SecurePrefs.hashKey(statusFoundKey), foundSats);
                                } catch (Exception e) {
                                    DebugLog.logError(sourceTag, NPStringFog.decode(""));
                                }
                            }
                        } else {
                            editor.removeKey(statusLostKey);
                            editor.removeKey(statusFoundKey);
                        }
                    } catch (Exception e) {
                        DebugLog.logError(sourceTag, NPStringFog.decode(""));
                        e.printStackTrace();
                        // Returning skips commit2, so none of this call's writes are persisted.
                        return;
                    }
                } catch (Exception e) {
                    DebugLog.logError(sourceTag, NPStringFog.decode(""));
                    e.printStackTrace();
                    return;
                }
            }
        } catch (Exception e) {
            DebugLog.logError(sourceTag, NPStringFog.decode(""));
            e.printStackTrace();
            return;
        }

        try {
            // The single commit point. Reaching it means every write above is saved together.
            editor.commit2();
        } catch (Exception e) {
            DebugLog.logError(sourceTag, NPStringFog.decode(""));
            e.printStackTrace();
        }
    }

    // Builds the configuration from the stored preferences, falling back to the built-in defaults.
    public final AppInfo buildDefaults() {
        ConfigValuesHolder remoteValues = new ConfigValuesHolder();
        AppInfo localDefaults = this.defaults;
        String primaryKey = NPStringFog.decode("");
        // A null or empty stored string falls back to the built-in value. The optional field below
        // uses "" as its default, which isEmpty treats the same way.
        String storedPrimary = SecurePrefs.getStringPrefOrDefault(primaryKey, null);
        AppInfo result = remoteValues.values;
        result.primaryValue = !TextUtils.isEmpty(storedPrimary) ? storedPrimary : localDefaults.primaryValue;

        String storedExtra = SecurePrefs.getStringPrefOrDefault(NPStringFog.decode(""), null);
        result.extraValue = !TextUtils.isEmpty(storedExtra) ? storedExtra : localDefaults.extraValue;

        String storedSecondary = SecurePrefs.getStringPrefOrDefault(NPStringFog.decode(""), null);
        result.secondaryValue = !TextUtils.isEmpty(storedSecondary) ? storedSecondary : localDefaults.secondaryValue;

        String storedOptional = SecurePrefs.getStringPrefOrDefault(NPStringFog.decode(""), "");
        result.optionalValue = !TextUtils.isEmpty(storedOptional) ? storedOptional : localDefaults.optionalValue;

        String offValue = NPStringFog.decode("");
        String onValue = NPStringFog.decode("");
        // The default passed to the lookup is the on or off string matching the built-in flag. A
        // missing preference therefore reproduces the built-in setting, while a stored value turns
        // the flag on only if it equals the on string.
        String defValue = !localDefaults.firstSwitchEnabled ? offValue : onValue;
        result.firstSwitchEnabled = onValue.equals(SecurePrefs.getStringPrefOrDefault(NPStringFog.decode(""), defValue));
        defValue = !localDefaults.secondSwitchEnabled ? offValue : onValue;
        result.secondSwitchEnabled = onValue.equals(SecurePrefs.getStringPrefOrDefault(NPStringFog.decode(""), defValue));
        String firstFeatureFlag = NPStringFog.decode("");
        defValue = localDefaults.firstFeatureEnabled ? firstFeatureFlag : "";
        String featuresKey = NPStringFog.decode("");
        // Both feature flags are read from one stored string and set when it contains their token.
        // With no stored value, the default is the token itself or "", so the built-in flag is
        // kept.
        result.firstFeatureEnabled = SecurePrefs.getStringPrefOrDefault(featuresKey, defValue).contains(firstFeatureFlag);
        String secondFeatureFlag = NPStringFog.decode("");
        defValue = localDefaults.secondFeatureEnabled ? secondFeatureFlag : "";
        result.secondFeatureEnabled = SecurePrefs.getStringPrefOrDefault(featuresKey, defValue).contains(secondFeatureFlag);
        defValue = !localDefaults.eitherSwitchEnabled ? offValue : onValue;
        // True when either of two stored switches equals the on string. Both lookups share the
        // same default.
        result.eitherSwitchEnabled = onValue.equals(SecurePrefs.getStringPrefOrDefault(NPStringFog.decode(""), defValue)) || onValue.equals(SecurePrefs.getStringPrefOrDefault(NPStringFog.decode(""), defValue));
        defValue = localDefaults.thirdSwitchEnabled ? onValue : offValue;
        result.thirdSwitchEnabled = onValue.equals(SecurePrefs.getStringPrefOrDefault(NPStringFog.decode(""), defValue));
        String countsPrefsName = NPStringFog.decode("");
        // Counts come from a separate preferences file under hashed keys, with the built-in counts
        // used when a key is absent.
        result.firstCount = SecurePrefs.context.getSharedPreferences(countsPrefsName, 0).getInt(SecurePrefs.hashKey(NPStringFog.decode("")), localDefaults.firstCount);
        result.secondCount = SecurePrefs.context.getSharedPreferences(countsPrefsName, 0).getInt(SecurePrefs.hashKey(NPStringFog.decode("")), localDefaults.secondCount);
        return result;
    }
}
