package cn.jiguang.verifysdk.operator.crypto;

// Result of AuthTokenManager.requestAuth: the token, or an error code and message.
public interface AuthEventListener {

    void onSuccess(int code, String token, String message, String extra);

    void onError(int code, String message);
}
