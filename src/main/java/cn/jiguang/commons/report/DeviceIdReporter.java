package cn.jiguang.commons.report;

import android.os.Build;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.List;

import org.json.JSONObject;

public final class DeviceIdReporter extends BaseTask {

    /**
     * 重复上报判定
     */
    private static String lastIdentifier;

    private DeviceIdReporter() {
    }

    public DeviceIdReporter(byte marker) {
        this();
    }

    @Override
    public final void setFlag(boolean isRuntimePost) {
        String TAG = NPStringFog.decode("");
        try {
            // Android Q 以下不做匹配
            if (Build.VERSION.SDK_INT < 29) {
                Logger2.debug(TAG, NPStringFog.decode("") + Build.VERSION.SDK_INT);
                return;
            }

            // 1) 获取标识
            String identifier = ValueStore.getInstance().getString(1010, isRuntimePost);
            Logger2.debug(TAG, NPStringFog.decode("") + identifier);

            if (TextUtils.equals(identifier, lastIdentifier)) {
                Logger2.debug(TAG, NPStringFog.decode("") + identifier);
                return;
            }

            // 2) 加载组件并挑选目标组件
            List<RecordEntry> components = ComponentLoader.loadComponents(isRuntimePost);
            if (components.isEmpty()) {
                Logger2.warn(TAG, NPStringFog.decode(""));
                return;
            }

            RecordEntry fallback = null;
            RecordEntry preferred = null;
            for (RecordEntry component : components) {
                // 首个匹配的首选组件直接选中
                if (TextUtils.equals(component.type, NPStringFog.decode(""))) {
                    Logger2.debug(TAG, NPStringFog.decode("") + component.toString());
                    preferred = component;
                    break;
                }
                if (TextUtils.equals(component.type, NPStringFog.decode(""))) {
                    Logger2.debug(TAG, NPStringFog.decode("") + component.toString());
                    fallback = component;
                }
            }

            RecordEntry target = null;
            String excludedValue = NPStringFog.decode("");
            String otherExcludedValue = NPStringFog.decode("");

            // 先试首选组件，再试备选组件
            if (preferred != null && !TextUtils.isEmpty(preferred.value)
                    && !TextUtils.equals(preferred.value, otherExcludedValue)
                    && !TextUtils.equals(preferred.value, excludedValue)) {
                Logger2.info(TAG, NPStringFog.decode("") + preferred.value);
                target = preferred;
            } else if (fallback != null && !TextUtils.isEmpty(fallback.value)
                    && !TextUtils.equals(fallback.value, otherExcludedValue)
                    && !TextUtils.equals(fallback.value, excludedValue)) {
                Logger2.info(TAG, NPStringFog.decode("") + fallback.value);
                target = fallback;
            }

            if (target == null) {
                Logger2.warn(TAG, NPStringFog.decode(""));
                return;
            }

            // 3) ID 变更才上报
            String lastSelectedId = DeviceIdReporter.lastSelectedId;
            if (!TextUtils.isEmpty(lastSelectedId) && TextUtils.equals(lastSelectedId, target.value)) {
                Logger2.debug(TAG, NPStringFog.decode("") + target.value);
                return;
            }

            // 4) 构造 JSON 并提交
            try {
                JSONObject json = new JSONObject();
                json.put(NPStringFog.decode(""), target.type);
                json.put(NPStringFog.decode(""), identifier);
                json.put(NPStringFog.decode(""), target.value);

                Logger2.debug(TAG, NPStringFog.decode(""));
                SettingsManager.getInstance()
                        .putTimestamp(json, NPStringFog.decode(""));

                DeviceIdReporter.lastSelectedId = target.value;
                lastIdentifier = identifier;
                recordTime(TAG);
            } catch (Throwable e2) {
                Logger2.warn(TAG, NPStringFog.decode("") + e2.getMessage());
            }
        } catch (Throwable t) {
            Logger2.warn(TAG, NPStringFog.decode("") + t.getMessage());
        }
    }

    /**
     * 重复上报判定
     */
    private static String lastSelectedId;

    public static DeviceIdReporter getInstance() {
        return DeviceIdReporterHolder.getInstance();
    }

    @Override
    public final String getTag() {
        return NPStringFog.decode("");
    }
}
