package cn.jiguang.verifysdk.impl;

import android.content.Context;

import cn.jiguang.commons.report.ActionGate;
import cn.jiguang.verifysdk.config.PrefsStore;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

// The verification engine's base. Only the members that the built files call: the one instance, the session id
// that the reports carry, the config check run in the background and its outcome, and the host's collection
// switches that decide which device data the SDK may read.
public class AbstractVerifyManager {
    private static AbstractVerifyManager instance;
    protected Context appContext;
    protected final Executor taskExecutor = Executors.newSingleThreadExecutor();
    // set once a checked SDK config is in hand
    public final AtomicBoolean configReady = new AtomicBoolean(false);

    public static synchronized AbstractVerifyManager getInstance() {
        if (instance == null) {
            instance = new AbstractVerifyManager();
        }
        return instance;
    }

    // Whether the host's gate lets this rule run.
    public boolean isEnabled(int ruleId) {
        return ActionGate.getInstance().isEnabled(ruleId);
    }

    // Whether the host has not switched this feature id off.
    public boolean isAuthorized(int featureId) {
        return ActionGate.getInstance().isFeatureAllowed(featureId);
    }

    // The session id kept in the SDK's preferences; none before the engine has a context.
    public String getSessionId() {
        return appContext == null ? "" : PrefsStore.getInstance().readSessionId(appContext);
    }

    // Runs the config check in the background.
    public void setPreCheckTask(FutureTask<Boolean> task) {
        taskExecutor.execute(task);
    }
}
