/*
 * Handles the same carrier login page as the direct handler, but is built on BaseOperatorAuth and
 * its session credentials. create registers a factory for this class through setFactory and
 * returns the shared object from getInstance. prepareAuth installs a UI snapshot whose back-press
 * hook exists only if a listener was set first. startAuth runs the quick login. Before passing the
 * response to handleLoginResult, it looks up a static SecurePrefs method by reflection, calls it
 * with the application context and adds any non-empty string it returns to the response JSON.
 */
package cn.jiguang.verifysdk.operator.carrier.auth;

import android.content.Context;
import android.text.TextUtils;

import app.config2.SecurePrefs;

import cn.jiguang.verifysdk.device.DeviceUtils;
import cn.jiguang.verifysdk.device.VerifyLog;
import cn.jiguang.verifysdk.operator.carrier.BackPressListener;
import cn.jiguang.verifysdk.operator.carrier.OperatorCallback;
import cn.jiguang.verifysdk.operator.carrier.OperatorProvider;

import com.cmic.gen.sdk.view.GenLoginAuthActivity;
import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.reflect.Method;

import login.ui.ConfigSnapshot;
import login.ui.UiConfig;
import login.ui.UiStyleConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class CmccReflectAuthHandler extends BaseOperatorAuth {

	private BackPressListener callback = null;

	public static OperatorProvider create(Context context) {
		setFactory(new SdkFactory() {
			@Override
			public BaseOperatorAuth create(Context context) {
				return new CmccReflectAuthHandler();
			}
		});
		return getInstance(context);
	}

	private ConfigSnapshot buildUiConfig() {
		// Default style values are copied field by field into the snapshot the client uses.
		UiStyleConfig conf = new UiStyleConfig();
		// The hook is attached only if dispatch stored a listener before this runs.
		if (callback != null) {
			conf.helper = new UiConfig() {
				@Override
				public void onBackPressed() {
					invokeBackPressed(CmccReflectAuthHandler.this);
				}
			};
		}
		ConfigSnapshot res = new ConfigSnapshot();
		res.logoWidth = conf.logoWidth;
		res.titleHeight = conf.titleHeight;
		res.titlePadding = conf.titlePadding;
		res.logoHeight = conf.logoHeight;
		res.logoMarginTop = conf.logoMarginTop;
		res.logoVisible = conf.logoVisible;
		res.sloganTextSize = conf.sloganTextSize;
		res.sloganColor = conf.sloganColor;
		res.buttonHeight = conf.buttonHeight;
		res.buttonMarginTop = conf.buttonMarginTop;
		res.buttonTextColor = conf.buttonTextColor;
		res.buttonBackground = conf.buttonBackground;
		res.checkboxSize = conf.checkboxSize;
		res.checkboxMargin = conf.checkboxMargin;
		res.checkboxText = conf.checkboxText;
		res.checkboxVisible = conf.checkboxVisible;
		res.checkboxTextSize = conf.checkboxTextSize;
		res.checkboxIcon = conf.checkboxIcon;
		res.privacyText = conf.privacyText;
		res.privacyColor = conf.privacyColor;
		res.numberTextSize = conf.numberTextSize;
		res.numberMarginTop = conf.numberMarginTop;
		res.numberMarginBottom = conf.numberMarginBottom;
		res.numberMaxWidth = conf.numberMaxWidth;
		res.helper = conf.helper;
		res.sloganText = conf.sloganText;
		res.brandText = conf.brandText;
		res.privacyTextSize = conf.privacyTextSize;
		res.protocolTextSize = conf.protocolTextSize;
		res.protocolLinkText = conf.protocolVisible;
		res.protocolVisible = conf.protocolLinkText;
		res.protocolMarginTop = conf.protocolMarginTop;
		res.protocolColor = conf.protocolColor;
		res.linkColor = conf.linkColor;
		res.loginBtnHeight = conf.loginBtnHeight;
		res.loginBtnWidth = conf.loginBtnWidth;
		res.loginBtnMarginTop = conf.loginBtnMarginTop;
		res.loginBtnEnabled = conf.loginBtnEnabled;
		res.statusBarColor = conf.statusBarColor;
		res.themeStyle = conf.themeStyle;
		res.fullScreen = conf.fullScreen;

		return res;
	}

	@Override
	public Object dispatch(int action, Object params) {
		// The close-page and set-listener actions continue to the base dispatch; the activity
		// checks return their answer directly.
		if (OperatorProvider.ACTION_CLOSE_PAGE == action) {
			getAuthClient(appContext).closeAuthPage();
		} else if (OperatorProvider.ACTION_CHECK_LOGIN_AVAILABLE == action) {
			Context ctx = (Context) params;
			return isLoginActivityAvailable(ctx);
		} else if (OperatorProvider.ACTION_IS_LOGIN_ACTIVITY == action) {
			// True only for the carrier login activity; null gives false.
			return ((params instanceof GenLoginAuthActivity));
		} else if (OperatorProvider.ACTION_SET_BACK_LISTENER == action) {
			this.callback = ((BackPressListener) params);
		}
		return super.dispatch(action, params);
	}

	public static void invokeBackPressed(CmccReflectAuthHandler h) {
		h.notifyBackPressed();
	}

	private void notifyBackPressed() {
		try {
			// Throwables from the listener, or a null listener, are only logged.
			callback.onBackPressed();
		} catch (Throwable e) {
			VerifyLog.warn(NPStringFog.decode(""),
					NPStringFog.decode("") + e);
		}
	}

	@Override
	public void prepareAuth(OperatorCallback operatorCallback) {
		VerifyLog.fine(
				NPStringFog.decode(""), NPStringFog.decode("")
						+ sessionId + NPStringFog.decode("")
						+ sessionKey);
		// The snapshot is set on the client before the base prepare step runs.
		getAuthClient(appContext).config = buildUiConfig();
		super.prepareAuth(operatorCallback);
	}

	@Override
	public void startAuth(
			final OperatorCallback operatorCallback) {
		VerifyLog.fine(
				NPStringFog.decode(""), NPStringFog.decode("")
						+ sessionId + NPStringFog.decode("")
						+ sessionKey);
		getAuthClient(appContext).quickLogin(sessionId, sessionKey,
				new g_2() {
					@Override
					public void onResponse(boolean gotResult,
							int statCode, JSONObject jsonObject) {
						VerifyLog
								.fine(
										NPStringFog.decode(""),
										NPStringFog.decode("")
												+ sessionId
												+ NPStringFog.decode("")
												+ sessionKey);
						// Any reflection failure, such as a missing method, an access error or an
						// exception inside the call, is logged and leaves traceId null, so nothing
						// is added.
						String traceId = null;
						Class<SecurePrefs> prefsClass = SecurePrefs.class;
						try {
							Method m = prefsClass.getDeclaredMethod(
									NPStringFog.decode(""), new Class[] { Context.class });
							// No receiver is passed, so this succeeds only for a static method;
							// otherwise the exception is caught below.
							traceId = (String) m.invoke(null, new Object[] { appContext });
						} catch (Exception ex) {
							VerifyLog.debug(
									NPStringFog.decode(""),
									NPStringFog.decode(""), ex);
						}
						try {
							// Only a non-empty value is written into the response before it is
							// mapped.
							if (!TextUtils.isEmpty(traceId)) {
								jsonObject.putOpt(
										NPStringFog.decode(""), traceId);
							}
						} catch (JSONException e) {
							// A JSONException is rethrown unchecked, so handleLoginResult is not
							// reached in that case.
							throw new RuntimeException(e);
						}
						handleLoginResult(gotResult, jsonObject,
								operatorCallback);
					}
				});
	}

	public boolean isLoginActivityAvailable(Context context) {
		// The tag and prefix are computed once and shared by both error logs.
		String loggerTag = NPStringFog.decode("");
		String loggerMsgPrefix = NPStringFog.decode("");
		try {
			Class<GenLoginAuthActivity> activity = GenLoginAuthActivity.class;
			// False when the activity is not available to the context or when the check throws.
			if (!DeviceUtils.isActivityAvailable(context, activity)) {
				VerifyLog.error(loggerTag, loggerMsgPrefix
						+ activity.getCanonicalName());
				return false;
			}
			return true;
		} catch (Throwable e) {
			VerifyLog.error(loggerTag, NPStringFog.decode(""),
					e);
		}
		return false;
	}
}
