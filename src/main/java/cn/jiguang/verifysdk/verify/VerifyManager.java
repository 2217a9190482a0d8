/*
 * Central entry point for the verification flow, where setup must run before any request. setup
 * stores the application context, initializes device info and sets initialized; until then
 * checkParams answers 3001 and startPreVerify only logs. requestVerify and requestVerifyWithKeys
 * call initSdk, and startVerify then validates and starts a CodeSendTask whose result goes to the
 * RequestCallback. startPreVerify starts a TokenFetchTask with the stored context. The timeout is
 * static, so it is shared across the whole process.
 */
package cn.jiguang.verifysdk.verify;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.SdkType;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.device.DeviceUtils;
import cn.jiguang.verifysdk.device.VerifyLog;
import cn.jiguang.verifysdk.impl.JVerificationAction;
import cn.jiguang.verifysdk.test.TestReporter;
import cn.jiguang.verifysdk.verify.callback.VerifyCallback;
import cn.jiguang.verifysdk.task.VerifyTasks;
import cn.jiguang.verifysdk.util.DeviceInfo;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 一键登录核心类
 */
public class VerifyManager {

    /**
     * Changed only through setTimeout, which clamps the value. The default is 30 seconds.
     */
    public static long timeoutMillis = 30 * 1000L;
    /**
     * 请求超时
     *
     * @param timeout 超时时间
     */
    public long clampTimeout(long timeout) {
        // Only values strictly between 0 and 300000 ms are kept: 5000 stays 5000, while 0, -1 or
        // 300000 fall back to 30000.
        if (timeout > 0 && timeout < 300 * 1000) {
            return timeout;
        } else {
            return 30 * 1000L;
        }
    }

    public void setTimeout(long timeout) {
        VerifyManager.timeoutMillis = clampTimeout(timeout);
    }

    private static VerifyManager instance;

    /**
     * 获取VerifyManager实例
     */
    public static VerifyManager getInstance() {
        // Created on the first call, and later calls return the same object.
        if (instance == null) {
            instance = new VerifyManager();
        }
        return instance;
    }

    private Context appContext;
    private boolean initialized;

    boolean debugEnabled = false;
    private boolean initPending = true;

    private String appId = null;
    private String appKey = null;

    public AtomicBoolean inProgress = new AtomicBoolean(false);

    public void initSdk(Context context){
        // The flag is cleared before the core calls, so the core setup is attempted at most once,
        // even if one of these calls throws.
        if (initPending) {
            initPending = false;
            JCoreInterface.putSingleExecutor(NPStringFog.decode(""));
            JCoreInterface.initAction(SdkType.JVERIFICATION.name(), JVerificationAction.class);
            JCoreInterface.init(context, true);
        }
    }

    /**
     * 获取token
     */
    public void requestVerify(Context context, String token,final RequestCallback<String> requestCallback) {
        initSdk(context);
        // The three-argument result drops its cm value and forwards the code unchanged.
        startVerify(context,token,appId,appKey, 0, 0,new VerifyCallback() {
            @Override
            public void onResult(int code, String content) {
                if(requestCallback!=null){
                    requestCallback.onResult(code,content);
                }
            }

            @Override
            public void onResult(int code, String result,String cm) {
                if(requestCallback!=null){
                    requestCallback.onResult(code,result);
                }
            }
        });

    }

    /**
     * 初始化逻辑和任务，启动流程
     */
    private void startVerify(Context context,String token,String appId,String appKey, int type, int channel, VerifyCallback callback) {
        // Repeating initSdk here costs nothing, because initPending makes the core setup run only
        // once.
        initSdk(context);
        // checkParams has already reported any failure to the callback, so this only stops the
        // flow.
        if (!checkParams(token,appId,appKey,callback)) {
            return;
        }
        // Both public callers pass 0 for type and channel.
        VerifyTasks.CodeSendTask codeSendTask = new VerifyTasks.CodeSendTask(
                context, token, appId,appKey,type,  channel, callback
        );
        codeSendTask.start();
    }

    public void requestVerifyWithKeys(final Context context, String phone,String appId,String appKey,final RequestCallback<String> requestCallback) {
        initSdk(context);
        // The phone number travels in the token slot, so the empty check in checkParams applies to
        // it.
        startVerify(context,phone,appId,appKey, 0, 0,new VerifyCallback() {
            @Override
            public void onResult(int code, String content) {
                if(requestCallback!=null){
                    requestCallback.onResult(code,content);
                }
            }
            @Override
            public void onResult(int code, String result,String cm) {
                if(requestCallback!=null){
                    // Unlike requestVerify, the three-argument result is always reported as code
                    // 3000, whatever code the task gave.
                    requestCallback.onResult(3000,result);
                }
            }
        });
    }

    public void onEvent(String eventName, String description) {

    }

    /**
     * 预取号
     */
    public void startPreVerify(String authCode, String authType, VerifyCallback callback) {

        // On these early returns the callback receives no result, so the caller gets only the log
        // line.
        if (!initialized || appContext == null) {
            VerifyLog.trace(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        if(callback == null){
            VerifyLog.trace(NPStringFog.decode(""),NPStringFog.decode(""));
            return;
        }
        VerifyTasks.TokenFetchTask tokenFetchTask = new VerifyTasks.TokenFetchTask(
                appContext, authCode, authType, callback
        );
        tokenFetchTask.start();
    }

    /**
     * 检查网络状态
     */
    public boolean checkNetwork(Context context) {
        boolean connected = DeviceUtils.isNetworkConnected(context);
        VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") + connected);
        return connected;
    }

    /**
     * 校验参数合法性
     */
    private boolean checkParams(String authCode, String authType, String data ,VerifyCallback callback) {
        // authCode here receives the token or phone passed to startVerify. The method returns true
        // only if setup has run, that value is non-empty and a callback is present. Failures give
        // 3001 for no setup and 3002 for an empty value.
        if (!initialized || appContext == null) {
            VerifyLog.error(NPStringFog.decode(""), NPStringFog.decode(""));
            callback.onResult(3001, NPStringFog.decode(""));
            return false;
        }
        if (TextUtils.isEmpty(authCode)) {
            String msg = NPStringFog.decode("");
            VerifyLog.error(NPStringFog.decode(""), msg);
            callback.onResult(3002, msg);
            return false;
        }
        if (callback == null) {
            VerifyLog.error(NPStringFog.decode(""), NPStringFog.decode(""));
            return false;
        }
        return true;
    }

    private VerifyManager() {
    }

    /**
     * 初始化SDK，加载设备信息
     */
    public void setup(Context context) {
        // A second call reports event 1007 and keeps the context from the first call.
        if (initialized) {
            TestReporter.report(1007,NPStringFog.decode(""),new Object[0]);
            return;
        }
        if (context == null) {
            VerifyLog.error(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        // The application context is kept rather than the one passed in, so a short-lived context
        // such as an Activity is not held.
        this.appContext = context.getApplicationContext();

        DeviceInfo.getInstance().init(context);
        TestReporter.report(1008,NPStringFog.decode(""),new Object[0]);
        // initialized is set last, after device info has been loaded.
        this.initialized = true;
    }
}
