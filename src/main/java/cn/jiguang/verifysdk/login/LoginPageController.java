/*
 * Singleton that drives a login screen. openLoginPage stores the application context and session,
 * then after a one-second pause on a new thread starts CtLoginActivity with operator, number and
 * session-id extras. The AuthCallback is held only weakly: requestAuth forwards one verification
 * to it and then drops it, so each listener set serves at most one request. reset and
 * clearListener drop the stored session and listener.
 */
package cn.jiguang.verifysdk.login;

import android.content.Context;
import android.content.Intent;

import cn.jiguang.log.ErrorLogger;
import cn.jiguang.verifysdk.AuthCallback;
import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.config.LoginSession;
import cn.jiguang.verifysdk.operator.OperatorAuth;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class LoginPageController implements OperatorAuth {
    private LoginSession params;
    /**
     * Weak, so this singleton does not keep the callback alive; once it is collected, requestAuth
     * does nothing.
     */
    private WeakReference<AuthCallback> listenerRef;
    private Context context;


    public void openLoginPage(Context con, LoginSession loginSession) {
        // The application context is kept so that the singleton and the background thread do not
        // hold an Activity.
        this.context = con.getApplicationContext();
        this.params = loginSession;
        // Open the login screen after a short delay on a background thread
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // An interrupt is only printed; the launch still goes ahead.
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LoginPageController.dispatchStart(LoginPageController.this);
            }
        }, NPStringFog.decode("")).start();
    }

    @Override
    public void setListener(AuthCallback listener) {
        listenerRef = new WeakReference<>(listener);

    }

    @Override
    public void clearListener() {
        if (listenerRef != null) {
            listenerRef.clear();
            listenerRef = null;
        }
    }

    public void reportResult(VerifyListener verifyListener) {
        // Requires a stored session; after reset, params is null and this throws before the
        // listener is called.
        params.finishWith(6001);
        if (null != verifyListener){
            verifyListener.onResult(0,"","",null);
        }
    }

    @Override
    public void cancelLogin() {
        if (params != null) {
            // Does nothing when no session is stored.
            params.cancel(1);
        }
    }

    @Override
    public void onCode(int code) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }


    /**
     * Lazy holder: the instance is created the first time get runs, and JVM class initialization
     * makes that creation thread-safe.
     */
    public static final class InstanceHolder {
        private static final LoginPageController instance = new LoginPageController();

        public static LoginPageController get() {
            return InstanceHolder.instance;
        }
    }

    private LoginPageController() {
    }

    public static LoginPageController getInstance() {
        return InstanceHolder.get();
    }

    public static void dispatchStart(LoginPageController loginController) {
        loginController.launchActivity();
    }

    private void launchActivity() {
        try {
            String operator = NPStringFog.decode("");
            String number = NPStringFog.decode("");
            // The session's phone and operator are set to the same values as the intent extras.
            // Without a prior openLoginPage, params or context is null and the resulting exception
            // is logged.
            params.phone = number;
            params.operator = operator;
            Intent intent = new Intent();
            intent.setClass(context, CtLoginActivity.class);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(NPStringFog.decode(""), operator);
            intent.putExtra(NPStringFog.decode(""), number);
            intent.putExtra(NPStringFog.decode(""), number);
            intent.putExtra(NPStringFog.decode(""), number);
            String ss = NPStringFog.decode("");
            intent.putExtra(ss, params.sessionId);
            context.startActivity(intent);
        } catch (Throwable e) {
            ErrorLogger.logError(NPStringFog.decode(""), NPStringFog.decode(""), e);
        }
    }


    @Override
    public void requestAuth(boolean status, RequestCallback<String> callback) {
        // With no listener set, or with it already collected, the call does nothing and the
        // callback is never invoked.
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().verify(status, callback);
            clearListener();
        }
    }

    @Override
    public void reset() {
        if (params != null) {
            params = null;
        }
        // Drops the listener without clearing the WeakReference; the session is dropped above.
        listenerRef = null;
    }
}
