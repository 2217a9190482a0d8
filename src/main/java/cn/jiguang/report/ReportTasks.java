package cn.jiguang.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import cn.jiguang.component.MessageScheduler;
import cn.jiguang.periodic.PreferenceStore;
import cn.jiguang.crypto.FileStore;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;
import cn.jiguang.model.ComponentInfo2;
import cn.jiguang.task.BaseTask;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ReportTasks {
    public static void init(Context context) {
        String tag = NPStringFog.decode("");
        String logPrefix = NPStringFog.decode("");

        try {
            boolean isNotified = PreferenceStore.isNotified(context);
            if (isNotified) {
                return;
            }
            File file = FileStore.getFile(NPStringFog.decode(""));
            boolean status = true;
            if (file != null && file.exists() && !FileStore.deleteRecursive(file)) {
                status = false;
            }
            PreferenceStore.removeRecord(context, NPStringFog.decode(""));
            if (status) {
                PreferenceStore.markDone(context);
            }
            Logger2.debug(tag, logPrefix + status);
        } catch (Throwable th) {
            ErrorLogger.log(th, new StringBuilder(NPStringFog.decode("")), tag);
        }
    }

    public static void scheduleReport(Context context, JSONObject json) {
        String enabledPrefix = NPStringFog.decode("");
        String tag = NPStringFog.decode("");

        try {
            if (json == null) {
                Logger2.warn(tag, NPStringFog.decode(""));
                return;
            }
            Logger2.debug(tag, NPStringFog.decode(""));
            boolean enabled = (Boolean) AwakeTask.checkEnabled(context);
            Logger2.debug(tag, enabledPrefix + enabled);

            if (enabled) {
                ReportTask task = new ReportTask(context, json);
                cn.jiguang.aa.b_2.a(task);
            }
        } catch (Throwable th) {
            Logger2.error(tag, NPStringFog.decode("") + th.getMessage());
        }
    }

    public static void submitReport(Context context, JSONObject json) {
        processReport(context, json);
    }

    private static void processReport(Context context, JSONObject json) {
        String tag = NPStringFog.decode("");
        String logPrefix = NPStringFog.decode("");
        String logPrefix2 = NPStringFog.decode("");
        String logPrefix3 = NPStringFog.decode("");
        String logPrefix4 = NPStringFog.decode("");

        try {
            JSONObject payload;
            try {
                payload = json.getJSONObject(NPStringFog.decode(""));
            } catch (Throwable th) {
                Logger2.warn(tag, logPrefix + th.getMessage());
                return;
            }
            int mode = payload.optInt(NPStringFog.decode(""), 1);
            String packageName = payload.optString(NPStringFog.decode(""), "");
            String serviceName = payload.optString(NPStringFog.decode(""), "");
            int retryCount = payload.optInt(NPStringFog.decode(""));

            if (TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(packageName)) {
                Logger2.warn(tag, logPrefix2 + json);
                return;
            }

            if (mode != 1) {
                Logger2.debug(tag, logPrefix4 + mode + NPStringFog.decode(""));
                return;
            }

            ArrayList<ComponentInfo2> list = new ArrayList<>();
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 128);
            } catch (Throwable th) {
                Logger2.error(tag, logPrefix3 + packageName);
            }

            if (applicationInfo == null) {
                return;
            }

            ComponentInfo2 componentInfo2 = new ComponentInfo2();
            componentInfo2.packageName = packageName;
            componentInfo2.serviceName = serviceName;
            componentInfo2.targetSdk = applicationInfo.targetSdkVersion;
            componentInfo2.priority = 1;
            componentInfo2.retryCount = retryCount;
            componentInfo2.state = 4;
            list.add(componentInfo2);

            MessageScheduler.getInstance().applyList(context, list);

        } catch (Throwable th) {
            ErrorLogger.log(th, new StringBuilder(NPStringFog.decode("")), tag);
        }
    }

    public static class ReportTask extends BaseTask {
        private Context context;
        private JSONObject data;

        public ReportTask(Context context, JSONObject json) {
            this.context = context;
            this.data = json;
            this.taskName = NPStringFog.decode("");
        }

        @Override
        public void execute() {
            try {
                ReportTasks.submitReport(this.context, this.data);
            } catch (Throwable th) {
                ErrorLogger.log(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            }
        }
    }
}
