package cn.jiguang.h;

import android.content.Context;

import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;

// The run count of a periodic task, kept in the settings under the task's name.
public final class TaskRunCounts {

    private TaskRunCounts() {
    }

    public static void setCount(Context context, String taskName, int count) {
        PreferenceStore.putValues(context, new Setting[]{Setting.integerSettingFor(taskName).setDefaultValue(count)});
    }

    public static int getCount(Context context, String taskName) {
        Integer count = PreferenceStore.getConfig(context, Setting.integerSettingFor(taskName));
        return count == null ? 0 : count;
    }
}
