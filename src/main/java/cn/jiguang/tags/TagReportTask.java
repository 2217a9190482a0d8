/*
 * A PeriodicTask that reports a tag's count pair and state only when the state changed, the count
 * pair changed, or about half a year has passed. logBundle keeps the Bundle and prepare keeps the
 * context. isAllowed reads the key, the counts and the state from the Bundle, decides with
 * isReportDue, and saves the new state and count string. recordRunTime builds the JSON from those
 * same fields, passes it to ReportUploader.sendIfAllowed and records the time. It therefore relies
 * on isAllowed having run first, and isAllowed relies on the context that prepare stores.
 */
package cn.jiguang.tags;

import util.LogBuilder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.periodic.PeriodicTask;
import cn.jiguang.periodic.PreferenceStore;
import cn.jiguang.cache4.ReportUploader;
import cn.jiguang.log.InitManager;
import cn.jiguang.crypto.AppEnvironment;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagReportTask extends PeriodicTask {

    /**
     * These fields are filled by isAllowed from the Bundle and read later by recordRunTime and
     * buildTagJson.
     */
    private String key = "";
    private int currentCount = 0;
    private int totalCount = 0;
    private int state = 0;

    private Context context;
    private Bundle extra;


    @Override
    public void logBundle(String str, Bundle bundle) {
        this.extra = bundle;
    }

    @Override
    public String prepare(Context context) {
        this.context = context;
        return NPStringFog.decode("");
    }

    @Override
    public boolean isAllowed() {

        // Without a Bundle, no report is made and the fields keep their earlier values.
        if (extra == null) {
            return false;
        }

        key = extra.getString(NPStringFog.decode(""));
        currentCount = extra.getInt(NPStringFog.decode(""), 0);
        totalCount = extra.getInt(NPStringFog.decode(""), 0);
        state = extra.getInt(NPStringFog.decode(""), 0);

        String tag = NPStringFog.decode("");
        Logger2.debug(tag, NPStringFog.decode("") + key
            + NPStringFog.decode("") + currentCount
            + NPStringFog.decode("") + totalCount
            + NPStringFog.decode("") + state);

        // The state and count string are saved as soon as a report is due, before recordRunTime
        // sends, so the next isReportDue compares against these new values.
        if (isReportDue(context, key, currentCount, totalCount, state)) {
            String value = currentCount + NPStringFog.decode("") + totalCount;
            PreferenceStore.saveCount(context, key, state);
            PreferenceStore.putValue(context, key, value);
            return true;
        }

        Logger2.debug(tag, NPStringFog.decode("") + key + NPStringFog.decode(""));

        return false;
    }

    @Override
    public void recordRun(Context context, String str) {
    }

    @Override
    public void recordRunTime(Context context, String str) {
        JSONObject object = buildTagJson(key, currentCount, totalCount);
        String tag = NPStringFog.decode("");
        // buildTagJson returns null only after a JSONException; then nothing is uploaded and no
        // time is recorded.
        if (object == null) {
            Logger2.info(tag, NPStringFog.decode(""));
            return;
        }
        ReportUploader.sendIfAllowed(context, object);
        // The time is stored under a tag string followed by the key; isReportDue reads it under
        // its own tag followed by the key, so the interval check works only if the two tag strings
        // match.
        PreferenceStore.recordTime(context, tag + key);
    }

    /**
     * Returns 2 when SDK_NAME is non-empty, otherwise 0.
     */
    public static int getSdkTypeCode() {
        int code = 0;
        if (!TextUtils.isEmpty(JConstants.SDK_NAME)) {
            code = 2;
        }

        return code;
    }

    /**
     * Returns 1 when checkLibrary is true; otherwise 2 if the recorded sdkVersionCode differs from
     * SDK_VERSION_INT, and 0 if they are equal.
     */
    public static int getVersionStatus() {
        int status;
        if (InitManager.checkLibrary()) {
            return 1;
        }

        if (InitManager.sdkVersionCode != JConstants.SDK_VERSION_INT) {
            status = 2;
        } else {
            status = 0;
        }

        return status;
    }

    private static boolean isReportDue(Context context, String key, int currentCount, int totalCount,
                                       int state) {

        // An empty key or a negative count never reports.
        if (TextUtils.isEmpty(key) || currentCount < 0 || totalCount < 0) {
            return false;
        }

        int oldState = PreferenceStore.getStoredCount(context, key);
        String msg = LogBuilder.format(NPStringFog.decode(""), oldState, state,
            NPStringFog.decode(""), NPStringFog.decode("")).append(key).toString();
        String tag = NPStringFog.decode("");

        Logger2.debug(tag, msg);

        // The checks run in order: state change, then elapsed time, then count change; the first
        // one that holds returns true.
        if (oldState != state) {
            return true;
        }

        long oldTime = PreferenceStore.getLastRecordTime(context, tag + key);

        // about half a year
        long interval = 182 * 24 * 60 * 60 * 1000L;

        // Math.abs means a stored time far enough in the future also counts as due.
        if (Math.abs(System.currentTimeMillis() - oldTime) > interval) {
            return true;
        }

        String oldCountVal = PreferenceStore.getStoredValue(context, key);
        // The comparison string is built the same way as the value isAllowed saves, so unchanged
        // counts give equal strings.
        if (!oldCountVal.equals(currentCount + NPStringFog.decode("") + totalCount)) {
            return true;
        }

        return false;
    }

    private JSONObject buildTagJson(String tag, int currentCount, int totalCount) {

        try {
            JSONObject object = new JSONObject();

            JSONArray tagValueArray = new JSONArray();

            JSONObject tagObject = new JSONObject();

            // The array always starts with currentCount and totalCount; for two specific tag names
            // it also gets a version code and the state, and every other tag gets only the two
            // counts.
            tagValueArray.put(currentCount);
            tagValueArray.put(totalCount);

            if (NPStringFog.decode("").equals(tag)) {
                tagValueArray.put(JConstants.SDK_VERSION_INT);
                tagValueArray.put(state);
            } else if (NPStringFog.decode("").equals(tag)) {
                tagValueArray.put(InitManager.sdkVersionCode);
                tagValueArray.put(state);
            }
            tagObject.put(tag, tagValueArray);

            object.put(NPStringFog.decode(""), NPStringFog.decode(""));
            object.put(NPStringFog.decode(""), AppEnvironment.getNetworkType(context));

            object.put(NPStringFog.decode(""), tagObject);

            return object;
        } catch (JSONException e) {
            Logger2.info(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
        }

        return null;
    }

    public static class BitPacker {
        // Combines three values into one int by shifting and or-ing them.
        public static int pack(int first, int second, int third) {
            // first keeps 4 bits at positions 6 to 9, second keeps 8 bits at positions 2 to 9, and
            // third keeps 8 bits at positions 0 to 7; overlapping bits are or-ed, so pack(1, 1, 1)
            // is 64 | 4 | 1 = 69.
            return (first & 0x0F) << 6 | ((second & 0xFF) << 2 | third & 0xFF);
        }
    }
}
