package cn.jiguang.verifysdk;

import cn.jiguang.verifysdk.api.RequestCallback;

// The login page's side of an operator: asked to go on with the login and answer the callback.
public interface AuthCallback {
    void verify(boolean desensitization, RequestCallback<String> callback);
}
