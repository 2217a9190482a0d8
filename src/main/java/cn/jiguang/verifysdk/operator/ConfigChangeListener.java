package cn.jiguang.verifysdk.operator;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

// Hands the app's new screen orientation to the activity tracker.
public class ConfigChangeListener implements ComponentCallbacks {
    private int orientation;
    private ActivityLifecycleTracker tracker;

    public ConfigChangeListener(int orientation) {
        this.orientation = orientation;
    }

    public void setTracker(ActivityLifecycleTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            if (tracker != null) {
                tracker.setOrientation(orientation);
            }
        }
    }

    @Override
    public void onLowMemory() {
    }
}
