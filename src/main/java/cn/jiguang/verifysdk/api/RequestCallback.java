package cn.jiguang.verifysdk.api;

// The app's callback for a verification request: a result code and its content.
public interface RequestCallback<T> {
    void onResult(int code, T content);
}
