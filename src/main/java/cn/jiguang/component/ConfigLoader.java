package cn.jiguang.component;

import android.content.Context;

import cn.jiguang.model.ConfigSettings;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;

import com.solretra.zfdcegdky.np.NPStringFog;

// The wake feature's switches, as the settings keep them (off until the server's config sets them).
public final class ConfigLoader {

    private ConfigLoader() {
    }

    public static ConfigSettings loadConfig(Context context) {
        ConfigSettings settings = new ConfigSettings();
        settings.enableTrace = PreferenceStore.getConfig(context,
                new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), false));
        settings.enableDebugInfo = PreferenceStore.getConfig(context,
                new Setting<>(NPStringFog.decode(""), NPStringFog.decode(""), false));
        return settings;
    }
}
