package cn.jiguang.verifysdk.operator;

import cn.jiguang.verifysdk.AuthCallback;
import cn.jiguang.verifysdk.api.RequestCallback;

// An operator's login page side, as the engine drives it (login.LoginPageController).
public interface OperatorAuth {
    void setListener(AuthCallback listener);

    void clearListener();

    void cancelLogin();

    void onCode(int code);

    void onStop();

    void onDestroy();

    void requestAuth(boolean status, RequestCallback<String> callback);

    void reset();
}
