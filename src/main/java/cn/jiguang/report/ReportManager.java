package cn.jiguang.report;

import android.content.Context;

import cn.jiguang.cache4.ReportUploader;
import cn.jiguang.component.ConfigLoader;
import cn.jiguang.component.ServiceDiscovery;
import cn.jiguang.component.WakeReporter;
import cn.jiguang.periodic.PeriodicTask;
import cn.jiguang.periodic.PreferenceStore;
import cn.jiguang.log2.Logger2;
import cn.jiguang.model.ConfigSettings;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONArray;

public class ReportManager extends PeriodicTask {
    private ConfigSettings config;
    private Context context;

    public static ReportManager getInstance() {
        return InstanceHolder.get();
    }

    private ReportManager() {
    }

    @Override
    public String resolveKey(Context context) {
        this.context = context;
        WakeReporter.pending = true;
        return NPStringFog.decode("");
    }

    @Override
    public boolean needsUpdate(Context context, String name) {
        return true;
    }

    @Override
    public void recordRun(Context context, String name) {
        this.config = ConfigLoader.loadConfig(context);
        super.recordRun(context, name);
    }

    @Override
    public boolean needsRetry(Context context, String name) {
        return PreferenceStore.isExpired(context, name);
    }

    @Override
    public void recordRunTime(Context context, String name) {
        if (config.enableTrace) {
            JSONArray item = ServiceDiscovery.loadReports(context);
            if (item != null && item.length() != 0) {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + item);
                ReportUploader.sendIfAllowed(context, item);
                ServiceDiscovery.clearReports(context);
                PreferenceStore.setEnabledFlag(context, true);
                super.recordRunTime(context, name);
            } else Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        } else Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));

        if (config.enableDebugInfo) {
            JSONArray item1 = WakeReporter.loadCache(context);
            if (item1 != null && item1.length() != 0) {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + item1);
                ReportUploader.sendIfAllowed(context, item1);
                WakeReporter.clearStore(context);
                PreferenceStore.setEnabledFlag(context, true);
                super.recordRunTime(context, name);
            } else {
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            }
        } else Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
    }

    public static final class InstanceHolder {
        private static final ReportManager instance = new ReportManager();

        public static ReportManager get() {
            return instance;
        }
    }
}
