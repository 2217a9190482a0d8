package app.net.http;

import android.content.Context;
import android.os.Build;

import java.lang.ref.WeakReference;

/** Stand-in for the China Unicom login SDK's client (not rebuilt): the context it was set up with. */
public final class SecureClient {
    private static final SecureClient instance = new SecureClient();
    public static WeakReference<Context> contextRef;

    public static SecureClient getInstance() {
        return instance;
    }

    public static Context currentContext() {
        return contextRef == null ? null : contextRef.get();
    }

    /** The client has no server to connect to. */
    public void init() {
    }

    public static String getClientInfo() {
        return Build.MODEL;
    }
}
