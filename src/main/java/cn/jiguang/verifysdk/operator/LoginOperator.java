package cn.jiguang.verifysdk.operator;

import android.content.Context;

import cn.jiguang.verifysdk.AuthCallback;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.config.LoginSession;
import cn.jiguang.verifysdk.verify.VerifyManager;
import cn.jiguang.verifysdk.verify.callback.VerifyCallback;

// The base of a login operator: its page's life, the login request it runs and the SMS code check.
public abstract class LoginOperator {
    protected Context context;

    // Checks the SMS code through the verification manager.
    public void request(String code, String type, VerifyCallback callback) {
        VerifyManager.getInstance().startPreVerify(code, type, callback);
    }

    public abstract void onInit();

    public abstract void onError(int code);

    public abstract void start(Context context, LoginSession session);

    public abstract void setListener(AuthCallback callback);

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onResume();

    public abstract void sendRequest(String token, String loginToken, VerifyCallback callback);

    public abstract void verify(boolean desensitization, RequestCallback<String> callback);

    public abstract void releaseListener();
}
