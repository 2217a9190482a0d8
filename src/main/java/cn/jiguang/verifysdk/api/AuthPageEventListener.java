package cn.jiguang.verifysdk.api;

// The app's listener of login page events; the engine only keeps it.
public interface AuthPageEventListener {
}
