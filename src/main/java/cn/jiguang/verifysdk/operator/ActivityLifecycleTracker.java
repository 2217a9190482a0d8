package cn.jiguang.verifysdk.operator;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.api.RequestCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

// Follows the app's activities for the engine: whether one is in the foreground, and the open login page,
// which the login flows close when a request ends.
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static final AtomicBoolean foreground = new AtomicBoolean(false);
    private static WeakReference<Activity> loginPage;
    private int orientation;

    public ActivityLifecycleTracker(int orientation) {
        this.orientation = orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    // Closes the login page.
    public static void finishAll() {
        Activity page = loginPage == null ? null : loginPage.get();
        if (page != null && !page.isFinishing()) {
            page.finish();
        }
        loginPage = null;
    }

    // Closes the login page and tells the caller (code 0) that it is closed.
    public static void finish(Boolean clientCancel, RequestCallback<String> callback) {
        finishAll();
        if (callback != null) {
            callback.onResult(0, "");
        }
    }

    // The user went back from the login page: it closes.
    public static void onBack() {
        finishAll();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof CtLoginActivity) {
            loginPage = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        foreground.set(true);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        foreground.set(false);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (loginPage != null && loginPage.get() == activity) {
            loginPage = null;
        }
    }
}
