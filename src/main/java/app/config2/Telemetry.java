/*
 * Keeps process-wide counters and timestamps in a static CounterMap and turns them, together with
 * values from a MapStorage, into a ListReport sent in the background. initDefaults seeds nine
 * counters with "0", and increment raises a counter and records when it changed. report reads the
 * counters, treating "0" as unset, nests them as exception details and submits a kind 0
 * BackgroundTask. Counters are stored as decimal strings.
 */
package app.config2;

import android.content.Context;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

public abstract class Telemetry {
    public static final CounterMap counters = new CounterMap();

    public static void initDefaults() {
        // The same "0" string that report treats as unset.
        String NUM_ZERO = String.valueOf(0);
        counters.put(NPStringFog.decode(""), NUM_ZERO);
        counters.put(NPStringFog.decode(""), NUM_ZERO);
        counters.put(NPStringFog.decode(""), NUM_ZERO);
        counters.put(NPStringFog.decode(""), NUM_ZERO);
        counters.put(NPStringFog.decode(""), NUM_ZERO);
        counters.put(NPStringFog.decode(""), NUM_ZERO);
        counters.put(NPStringFog.decode(""), NUM_ZERO);
        counters.put(NPStringFog.decode(""), NUM_ZERO);
        counters.put(NPStringFog.decode(""), NUM_ZERO);
    }

    public static void report(Context context, MapStorage reader) {
        String sessionIdKey = NPStringFog.decode("");
        String userIdKey = NPStringFog.decode("");
        String deviceModelKey = NPStringFog.decode("");
        String appVerKey = NPStringFog.decode("");
        String osVerKey = NPStringFog.decode("");
        String netTypeKey = NPStringFog.decode("");
        String carrierKey = NPStringFog.decode("");
        String localeKey = NPStringFog.decode("");
        String tsKey = NPStringFog.decode("");
        String appIdKey = NPStringFog.decode("");
        AppInfo appInfo = reader.getAppInfo();
        try {
            // Returns before building anything if the app is marked disabled; any exception later
            // in report is caught and only printed.
            if (appInfo.disabled) {
                return;
            }
            CrashInfo extra = new CrashInfo();
            String ZERO = String.valueOf(0);

            // For each key, a missing or "0" value becomes null and any other string is copied;
            // for example, two increments make the field "2".
            extra.sessionId = ((String) counters.valueOr(sessionIdKey, ZERO)).equals(ZERO) ? null : (String) counters.get(sessionIdKey);
            extra.userId = ((String) counters.valueOr(userIdKey, ZERO)).equals(ZERO) ? null : (String) counters.get(userIdKey);
            extra.deviceModel = ((String) counters.valueOr(deviceModelKey, ZERO)).equals(ZERO) ?
                    null : (String) counters.get(deviceModelKey);
            extra.appVersion = ((String) counters.valueOr(appVerKey, ZERO)).equals(ZERO) ? null : (String) counters.get(appVerKey);
            extra.osVersion = ((String) counters.valueOr(osVerKey, ZERO)).equals(ZERO) ? null : (String) counters.get(osVerKey);
            extra.networkType = ((String) counters.valueOr(netTypeKey, ZERO)).equals(ZERO) ? null : (String) counters.get(netTypeKey);
            extra.carrier = ((String) counters.valueOr(carrierKey, ZERO)).equals(ZERO) ? null : (String) counters.get(carrierKey);
            extra.locale = ((String) counters.valueOr(localeKey, ZERO)).equals(ZERO) ? null : (String) counters.get(localeKey);
            extra.timestamp = ((String) counters.valueOr(tsKey, ZERO)).equals(ZERO) ? null : (String) counters.get(tsKey);
            // Unlike the fields above, manufacturer keeps "0" rather than null when unset.
            extra.manufacturer = (String) counters.valueOr(NPStringFog.decode(""), ZERO);
            extra.stackTrace = reader.getString(NPStringFog.decode(""), "");

            // constructing report.
            JSONObject extras = extra.toJson();

            ListReport report = new ListReport();

            report.appToken = reader.getString(appIdKey, "");
            report.appName = reader.getString(NPStringFog.decode(""), "");
            report.appToken = reader.getString(appIdKey, "");
            report.moduleTag = SecurePrefs.getAppLabel(context);
            report.moduleVersion = SecurePrefs.getVersionTag(context);

            report.eventName = reader.getString(NPStringFog.decode(""), "");
            report.uniqueId = (String) counters.valueOr(NPStringFog.decode(""), "");
            report.deviceId = (String) counters.valueOr(NPStringFog.decode(""), "");
            report.sessionId = NPStringFog.decode("");

            report.networkType = reader.getString(NPStringFog.decode(""), "");
            // The int is read with default 0 and turned into a string by concatenation.
            report.signalStrength = "" + reader.getInt(NPStringFog.decode(""), 0);
            report.brand = DeviceBuild.brand;
            report.model = DeviceBuild.model;
            report.osVersion = DeviceBuild.osRelease;

            report.eventType = reader.getString(NPStringFog.decode(""), "");
            report.latency = reader.getString(NPStringFog.decode(""), NPStringFog.decode(""));
            report.exceptionDetails = extras;
            // Elapsed milliseconds between now and a long stored under a constant key; for
            // example, a stored 1000 and a clock of 4500 give "3500".
            report.startTime = "" + (System.currentTimeMillis() - reader.getLong(NPStringFog.decode("")));
            // The report is sent off the caller's thread through RequestExecutor; kind 0 posts its
            // JSON.
            RequestExecutor.submit(new BackgroundTask(report, reader, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing or empty value counts as 0, so the first call stores "1", and "4" becomes "5". The
     * key plus a constant suffix gets the current timestamp. A non-numeric value throws
     * NumberFormatException, which is caught, leaving both entries unchanged.
     */
    public static void increment(String key) {
        try {
            String value = (String) counters.get(key);
            int oldVal;
            if (!TextUtils.isEmpty(value)) {
                oldVal = Integer.parseInt(value);
            } else {
                oldVal = 0;
            }
            oldVal++;
            counters.put(key, String.valueOf(oldVal));
            counters.put(key.concat(NPStringFog.decode("")),
                    DeviceUtils.currentTimestamp());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
