package cn.jiguang.report;

import android.content.Context;
import android.content.Intent;

import cn.jiguang.component.ConfigLoader;
import cn.jiguang.model.ComponentInfo2;
import cn.jiguang.model.ConfigSettings;
import cn.jiguang.model.FrequencyRecord;

import java.util.ArrayList;
import java.util.List;

// Wakes other apps' components that the server names: each one's service is started, and the outcome recorded.
public final class AwakeTask {

    private AwakeTask() {
    }

    // Whether waking is on (either of the feature's switches).
    public static Object checkEnabled(Context context) {
        ConfigSettings settings = ConfigLoader.loadConfig(context);
        return settings.enableTrace || settings.enableDebugInfo;
    }

    public static List<ComponentInfo2> mergeCandidates(Context context, ConfigSettings settings, List<ComponentInfo2> candidates) {
        return candidates == null ? new ArrayList<ComponentInfo2>() : new ArrayList<>(candidates);
    }

    public static List<FrequencyRecord> wakeTargets(Context context, List<ComponentInfo2> candidates) {
        List<FrequencyRecord> records = new ArrayList<>();
        if (candidates == null) {
            return records;
        }
        for (ComponentInfo2 info : candidates) {
            FrequencyRecord record = new FrequencyRecord();
            record.packageName = info.packageName;
            record.serviceName = info.serviceName;
            record.time = System.currentTimeMillis();
            try {
                Intent intent = new Intent();
                intent.setClassName(info.packageName, info.serviceName);
                record.success = context.startService(intent) != null;
            } catch (Throwable e) {
                record.success = false;
            }
            records.add(record);
        }
        return records;
    }
}
