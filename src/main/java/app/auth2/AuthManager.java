/*
 * Keeps one shared manager that starts three kinds of login request and can close the
 * authorization page. quickLogin, loginWithTimeout and fallbackLogin each build a session map
 * through createSession and stamp it with -1, an empty string, the current time and a short stack
 * trace. They then submit an AuthTask to RequestExecutor with mode 0, 1 or 2. When its request
 * succeeds, the task calls back onLoginSucceeded or onLoginFailed, and both hand the map to
 * reportSession. getConfig lazily builds one ConfigSnapshot from a fresh UiStyleConfig and returns
 * that same object afterwards.
 */
package app.auth2;

import android.app.Dialog;
import android.content.Context;

import com.cmic.gen.sdk.view.GenLoginAuthActivity;
import com.solretra.zfdcegdky.np.NPStringFog;

import app.config2.MapStorage;
import app.config2.DebugLog;
import app.config2.RequestExecutor;
import cn.jiguang.verifysdk.operator.carrier.auth.g_2;
import login.ui.ConfigSnapshot;
import login.ui.LoginPageState;
import login.ui.UiStyleConfig;

public final class AuthManager extends ConnectionManager {
   /**
    * Null until the first getInstance call, which fills it.
    */
   public static AuthManager instance2;
   public ConfigSnapshot config;

   /**
    * Writes the first five stack frames of the current thread, each followed by a separator, into
    * data as one string. The earliest frames are the stack-walking calls and this method itself,
    * so only the later ones show who asked for the login. Any exception is printed and swallowed,
    * and data is then left without the entry.
    */
   public static void logStackTrace(MapStorage data) {
      try {
         StackTraceElement[] elements = Thread.currentThread().getStackTrace();
         StringBuffer sb = new StringBuffer();

         for (int i = 0; i < Math.min(elements.length, 5); i++) {
            StackTraceElement element = elements[i];
            sb.append(element.toString()).append(NPStringFog.decode(""));
         }

         data.putString(NPStringFog.decode(""), sb.toString());
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Double-checked lazy creation: the outer check skips locking once the instance exists, and the
    * inner check stops two threads that both saw null from building two managers. The context
    * given on any later call is ignored.
    */
   public static AuthManager getInstance(Context context) {
      if (instance2 == null) {
         synchronized (AuthManager.class) {
            if (instance2 == null) {
               instance2 = new AuthManager(context);
            }
         }
      }

      return instance2;
   }

   public AuthManager(Context context) {
      super(context);
   }

   /**
    * The snapshot is built once and cached in config, so callers share and can change one object.
    * Two first-time callers on different threads may each build a snapshot, and the last write is
    * kept.
    */
   public final ConfigSnapshot getConfig() {
      if (this.config == null) {
         UiStyleConfig cfg = new UiStyleConfig();
         ConfigSnapshot snap = new ConfigSnapshot();
         snap.logoWidth = cfg.logoWidth;
         snap.titleHeight = cfg.titleHeight;
         snap.titlePadding = cfg.titlePadding;
         snap.logoHeight = cfg.logoHeight;
         snap.logoMarginTop = cfg.logoMarginTop;
         snap.logoVisible = cfg.logoVisible;
         snap.sloganTextSize = cfg.sloganTextSize;
         snap.sloganColor = cfg.sloganColor;
         snap.buttonHeight = cfg.buttonHeight;
         snap.buttonMarginTop = cfg.buttonMarginTop;
         snap.buttonTextColor = cfg.buttonTextColor;
         snap.buttonBackground = cfg.buttonBackground;
         snap.checkboxSize = cfg.checkboxSize;
         snap.checkboxMargin = cfg.checkboxMargin;
         snap.checkboxText = cfg.checkboxText;
         snap.checkboxVisible = cfg.checkboxVisible;
         snap.checkboxTextSize = cfg.checkboxTextSize;
         snap.checkboxIcon = cfg.checkboxIcon;
         snap.privacyText = cfg.privacyText;
         snap.privacyColor = cfg.privacyColor;
         snap.numberTextSize = cfg.numberTextSize;
         snap.numberMarginTop = cfg.numberMarginTop;
         snap.numberMarginBottom = cfg.numberMarginBottom;
         snap.numberMaxWidth = cfg.numberMaxWidth;
         snap.helper = cfg.helper;
         snap.sloganText = cfg.sloganText;
         snap.brandText = cfg.brandText;
         snap.privacyTextSize = cfg.privacyTextSize;
         snap.protocolTextSize = cfg.protocolTextSize;
         snap.protocolLinkText = cfg.protocolVisible;
         snap.protocolVisible = cfg.protocolLinkText;
         snap.protocolMarginTop = cfg.protocolMarginTop;
         snap.protocolColor = cfg.protocolColor;
         snap.linkColor = cfg.linkColor;
         snap.loginBtnHeight = cfg.loginBtnHeight;
         snap.loginBtnWidth = cfg.loginBtnWidth;
         snap.loginBtnMarginTop = cfg.loginBtnMarginTop;
         snap.loginBtnEnabled = cfg.loginBtnEnabled;
         snap.statusBarColor = cfg.statusBarColor;
         snap.themeStyle = cfg.themeStyle;
         snap.fullScreen = cfg.fullScreen;
         this.config = snap;
      }

      return this.config;
   }

   /**
    * The same session map is passed to AuthTask both as connection data and as report, so both
    * sides work on one object. appKey arrives in the task as its sessionId.
    */
   public final void quickLogin(String appId, String appKey, g_2 config) {
      MapStorage info = createSession(config);
      info.putInt(-1, NPStringFog.decode(""));
      info.putString(NPStringFog.decode(""), "");
      info.putLong(System.currentTimeMillis(), NPStringFog.decode(""));
      logStackTrace(info);
      // The final argument selects AuthTask's branch: 0 here, 1 in loginWithTimeout and 2 in
      // fallbackLogin.
      RequestExecutor.submit(new AuthTask(this, this.context, info, info, appId, appKey, config, 0));
   }

   public final void loginWithTimeout(String appId, String appKey, g_2 config) {
      MapStorage info = createSession(config);
      info.putInt(-1, NPStringFog.decode(""));
      info.putString(NPStringFog.decode(""), "");
      info.putLong(System.currentTimeMillis(), NPStringFog.decode(""));
      // Only mode 1 records this extra string, chosen by the cached logoVisible flag. This call
      // also builds the snapshot if no earlier call has.
      String value = getConfig().logoVisible ? NPStringFog.decode("") : NPStringFog.decode("");
      info.putString(NPStringFog.decode(""), value);
      logStackTrace(info);
      RequestExecutor.submit(new AuthTask(this, this.context, info, info, appId, appKey, config, 1));
   }

   public final void fallbackLogin(String appId, String appKey, g_2 config) {
      MapStorage data = createSession(config);
      data.putInt(-1, NPStringFog.decode(""));
      data.putString(NPStringFog.decode(""), "");
      data.putLong(System.currentTimeMillis(), NPStringFog.decode(""));
      logStackTrace(data);
      RequestExecutor.submit(new AuthTask(this, this.context, data, data, appId, appKey, config, 2));
   }

   /**
    * Reports exactly as onLoginSucceeded does; only the calling branch differs.
    */
   public static void onLoginFailed(AuthManager manager, MapStorage data) {
      manager.reportSession(data);
   }

   public static void onLoginSucceeded(AuthManager manager, MapStorage data) {
      manager.reportSession(data);
   }

   /**
    * Clears every pending callback and message on the activity's handler field a, so nothing
    * queued runs after closing. It then dismisses whichever of dialogs d and e is showing and
    * calls a(). It does nothing when no holder is set. A failure, such as a held activity of
    * another type, is printed and logged but not thrown.
    */
   public static void closeAuthPage() {
      try {
         if (LoginPageState.getInstance().holder != null) {
            // State is reset before teardown, so it reads 0 even if a later step throws.
            LoginPageState.getInstance().state = 0;
            GenLoginAuthActivity activity = (GenLoginAuthActivity) LoginPageState.getInstance().holder.activity;
            activity.a.removeCallbacksAndMessages(null);
            Dialog dialog = activity.d;
            if (dialog != null && dialog.isShowing()) {
               activity.d.dismiss();
            }
            Dialog otherDialog = activity.e;
            if (otherDialog != null && otherDialog.isShowing()) {
               activity.e.dismiss();
            }
            activity.a();
         }
      } catch (Exception e) {
         e.printStackTrace();
         DebugLog.logError(NPStringFog.decode(""), NPStringFog.decode(""));
      }
   }
}
