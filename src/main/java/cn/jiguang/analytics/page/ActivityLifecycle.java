package cn.jiguang.analytics.page;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

// The activity callbacks that the SDK registers once (d.CoreHelpers): it hands each callback on to the callbacks that SDK
// modules add, feeds page resume and pause to PushSA, and tells the last state again on request.
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    private final List<Application.ActivityLifecycleCallbacks> callbacks = new ArrayList<>();
    private Activity resumed;

    public synchronized void addActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void removeActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        callbacks.remove(callback);
    }

    private synchronized Application.ActivityLifecycleCallbacks[] current() {
        return callbacks.toArray(new Application.ActivityLifecycleCallbacks[0]);
    }

    // Tells the callbacks again that the activity in front is resumed (once the SDK's service is bound).
    public void sendCurrentState() {
        Activity activity = resumed;
        if (activity != null) {
            for (Application.ActivityLifecycleCallbacks callback : current()) {
                callback.onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (Application.ActivityLifecycleCallbacks callback : current()) {
            callback.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : current()) {
            callback.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
        PushSA.getInstance().onResume(activity);
        for (Application.ActivityLifecycleCallbacks callback : current()) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
        PushSA.getInstance().onPause(activity);
        for (Application.ActivityLifecycleCallbacks callback : current()) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : current()) {
            callback.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks callback : current()) {
            callback.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : current()) {
            callback.onActivityDestroyed(activity);
        }
    }
}
