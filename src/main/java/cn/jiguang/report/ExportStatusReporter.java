package cn.jiguang.report;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import cn.jiguang.component.ComponentManager;
import cn.jiguang.periodic.PreferenceStore;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExportStatusReporter {

    private static JSONObject buildJson(String name, boolean flag) {
        if (flag) {
            return null;
        }

        try {
            JSONObject json = new JSONObject();
            json.put(NPStringFog.decode(""), NPStringFog.decode(""));
            json.put(NPStringFog.decode(""), name);
            return json;
        } catch (Throwable th) {
            return null;
        }
    }

    public static void checkStatus(Context context) {
        String cachedId = PreferenceStore.getCachedId(context);
        boolean firstLaunch = PreferenceStore.isFirstLaunch(context);
        String separator = NPStringFog.decode("");
        String falseValue = NPStringFog.decode("");
        String trueValue = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        String logPrefix = NPStringFog.decode("");
        boolean storedFlag = false;
        boolean needReport = false;

        if (TextUtils.isEmpty(cachedId)) {
            if (!firstLaunch) {
                needReport = true;
            }
        } else {
            boolean matchesTrue = TextUtils.equals(trueValue, cachedId);
            if (!matchesTrue) {
                boolean matchesFalse = TextUtils.equals(falseValue, cachedId);
                if (matchesFalse) {
                    needReport = false;
                } else {
                    needReport = true;
                }
                storedFlag = needReport;
            } else {
                needReport = false;
                storedFlag = true;
            }
            // An unrecognised stored value is always reported
            if (needReport) {
                Logger2.debug(tag, NPStringFog.decode(""));
            } else {
                if (storedFlag != firstLaunch) {
                    needReport = true;
                }
            }
        }

        Logger2.debug(tag, logPrefix + cachedId + separator + firstLaunch + NPStringFog.decode("") + needReport);
        if (needReport) {
            try {
                JSONObject json = new JSONObject();
                int value = 1;
                if (!firstLaunch) {
                    value = 2;
                }
                json.put(NPStringFog.decode(""), value);
                cn.jiguang.aa.b_2.a(context, json, NPStringFog.decode(""));
                PreferenceStore.saveId(context, firstLaunch ? trueValue : falseValue);
            } catch (Throwable th) {
                ErrorLogger.log(th, new StringBuilder(NPStringFog.decode("")), tag);
            }
        } else {
            Logger2.debug(tag, NPStringFog.decode(""));
        }
    }

    public static void reportIfDue(Context context, long intervalMili) {
        String thirdKey = NPStringFog.decode("");
        String secondKey = NPStringFog.decode("");
        String firstKey = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        String logPrefix = NPStringFog.decode("");

        try {
            String recordTimeName = NPStringFog.decode("");

            long lastTime = PreferenceStore.getLastRecordTime(context, recordTimeName);

            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastTime < intervalMili) {
                Logger2.debug(tag, logPrefix + intervalMili);
                return;
            }

            HashMap<String, Boolean> exportFlags = collectExportFlags(context);

            JSONArray entries = new JSONArray();

            JSONObject firstEntry = buildJson(firstKey, exportFlags.get(firstKey));
            if (firstEntry != null) {
                entries = entries.put(firstEntry);
            }
            JSONObject secondEntry = buildJson(secondKey, exportFlags.get(secondKey));
            if (secondEntry != null) {
                entries = entries.put(secondEntry);
            }
            JSONObject thirdEntry = buildJson(thirdKey, exportFlags.get(thirdKey));
            if (thirdEntry != null) {
                entries = entries.put(thirdEntry);
            }

            if (entries.length() > 0) {
                JSONArray records = new JSONArray();
                JSONObject record = new JSONObject();
                JSONArray timeRange = new JSONArray();
                long now = System.currentTimeMillis();
                timeRange.put(now / 1000);
                timeRange.put((now / 1000) + 1);
                record.put(NPStringFog.decode(""), timeRange);
                record.put(NPStringFog.decode(""), entries);
                record.put(NPStringFog.decode(""), NPStringFog.decode(""));
                records.put(record);

                JSONObject report = new JSONObject();
                report.put(NPStringFog.decode(""), 1);
                report.put(NPStringFog.decode(""), 1);
                report.put(NPStringFog.decode(""), records);
                report.put(NPStringFog.decode(""), UUID.randomUUID().toString());
                cn.jiguang.aa.b_2.a(context, report, NPStringFog.decode(""));
                PreferenceStore.recordTime(context, recordTimeName);
            }
        } catch (Throwable th) {
            ErrorLogger.log(th, new StringBuilder(NPStringFog.decode("")), tag);
        }
    }

    private static HashMap<String, Boolean> collectExportFlags(Context context) {
        HashMap<String, Boolean> map = new HashMap<>();
        String packageName = context.getPackageName();

        String firstActivity = NPStringFog.decode("");
        Intent intent = new Intent();
        intent.setClassName(packageName, firstActivity);
        String secondActivity = NPStringFog.decode("");
        Intent intent2 = new Intent();
        intent2.setClassName(packageName, secondActivity);
        boolean isActivityAvailable = ComponentManager.isActivityAvailable(context, packageName, intent, false) | ComponentManager.isActivityAvailable(context, packageName, intent2, false);
        map.put(NPStringFog.decode(""), Boolean.valueOf(isActivityAvailable));

        PackageManager packageManager = context.getPackageManager();
        Intent service = new Intent();
        service.setPackage(packageName);
        service.setAction(NPStringFog.decode(""));
        ResolveInfo resolveInfo = packageManager.resolveService(service, 512);
        boolean serviceExported = resolveInfo != null && resolveInfo.serviceInfo.exported;
        map.put(NPStringFog.decode(""), Boolean.valueOf(serviceExported));

        ProviderInfo providerInfo = packageManager.resolveContentProvider(packageName + NPStringFog.decode(""), 512);
        boolean providerExported = providerInfo != null && providerInfo.exported;
        map.put(NPStringFog.decode(""), Boolean.valueOf(providerExported));

        String message = NPStringFog.decode("") + isActivityAvailable + NPStringFog.decode("") + serviceExported + NPStringFog.decode("") + providerExported + NPStringFog.decode("");
        Logger2.debug(NPStringFog.decode(""), message);
        return map;
    }
}
