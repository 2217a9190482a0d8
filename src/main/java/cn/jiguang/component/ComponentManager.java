package cn.jiguang.component;

import android.content.Context;
import android.content.Intent;

// Whether an app has an activity that answers the intent.
public final class ComponentManager {

    private ComponentManager() {
    }

    public static boolean isActivityAvailable(Context context, String packageName, Intent intent, boolean exported) {
        try {
            intent.setPackage(packageName);
            return context.getPackageManager().resolveActivity(intent, 0) != null;
        } catch (Throwable e) {
            return false;
        }
    }
}
