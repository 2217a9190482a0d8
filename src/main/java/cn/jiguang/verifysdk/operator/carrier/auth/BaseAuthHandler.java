/*
 * Adapts a carrier login client (AuthManager) to the OperatorProvider interface and turns its JSON
 * responses into numeric result codes for an OperatorCallback. One shared instance is built lazily
 * by a factory that subclasses register through setHandlerFactory, so that call must come before
 * getInstance. getInstance also stores the application context that later getSdkClient calls use,
 * and the client is created once and then cached. Each auth entry point starts an asynchronous
 * client call whose listener passes the JSON to one of the handle methods, and each of those
 * methods ends by calling onResult, even when parsing throws.
 */
package cn.jiguang.verifysdk.operator.carrier.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.auth2.AuthManager;
import app.config2.DebugLog;
import app.config2.SecurePrefs;

import cn.jiguang.verifysdk.device.HashUtil;
import cn.jiguang.verifysdk.device.VerifyLog;
import cn.jiguang.verifysdk.operator.carrier.OperatorCallback;
import cn.jiguang.verifysdk.operator.carrier.OperatorProvider;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

public abstract class BaseAuthHandler extends OperatorProvider {

	/**
	 * Process-wide handler; stays null until getInstance manages to create one, and is then reused
	 * no matter which factory is registered later.
	 */
	protected static OperatorProvider instance;
	/**
	 * Application context captured by the first successful getInstance; client calls pass it, so
	 * they rely on getInstance having run.
	 */
	protected static Context appContext = null;
	protected String appId = null;
	protected String appKey = null;
	private AuthManager client = null;
	/**
	 * Static, so the operator type reported by getType and passed to onResult is shared by every
	 * handler.
	 */
	protected static String currentOperatorType = DEFAULT_OPERATOR;
	private static HandlerFactory factory;

	@Override
	public Object dispatch(int action, Object params) {
		// The debug action expects a Boolean and fails the cast on any other type. The reset and
		// debug actions also fall through to the superclass, while collect-info returns the
		// client's result without it.
		if (OperatorProvider.ACTION_SET_DEBUG == action) {
			DebugLog.enabled = (Boolean) params;
		} else if (OperatorProvider.ACTION_RESET_SESSION == action) {
			// Makes sure the cached client exists before the reset flag is set; a failure while
			// setting the flag or logging is printed and not rethrown.
			getSdkClient(appContext);
			try {
				SecurePrefs.setResetFlag(true);
				DebugLog.log(NPStringFog.decode(""),
						NPStringFog.decode(""));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (OperatorProvider.ACTION_COLLECT_INFO == action) {
			Context context = (Context) params;
			// The client comes from the stored context, but info is collected from the caller's
			// context, normalised to its application context.
			return getSdkClient(appContext).collectInfo(context.getApplicationContext());
		}
		return super.dispatch(action, params);
	}

	@Override
	public String getType() {
		return currentOperatorType;
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	@Override
	public void setup(String appId, String appKey, int timeout,
			Bundle extra) {
		// Only the credentials are kept; timeout and extra are not used here.
		this.appId = appId;
		this.appKey = appKey;

	}

	public static void setHandlerFactory(HandlerFactory factory) {
		BaseAuthHandler.factory = factory;
	}

	public static OperatorProvider getInstance(Context context) {
		// Double-checked creation under the class lock. instance is assigned only after the
		// factory and the context lookup both succeed, so a failure leaves it null and a later
		// call tries again.
		if (instance == null) {
			synchronized (BaseAuthHandler.class) {
				if (instance == null) {
					try {
						// If no factory was registered, this throws; the throwable is logged below
						// and null is returned.
						BaseAuthHandler handler = factory.create(context);
						appContext = context.getApplicationContext();
						instance = handler;
					} catch (NoClassDefFoundError e) {
						VerifyLog
								.debug(NPStringFog.decode(""),
										NPStringFog.decode("")
												+ currentOperatorType);
					} catch (Throwable e) {
						VerifyLog.fine(NPStringFog.decode(""),
								NPStringFog.decode(""), e);
					}
				}
			}
		}
		return instance;
	}

	@Override
	public void configure(String appId, String appKey, int timeout,
			Bundle extra) {
		// Same effect as setup: stores the credentials for the later login calls.
		this.appId = appId;
		this.appKey = appKey;

	}

	@Override
	public void prepareAuth(final OperatorCallback operatorCallback) {
		VerifyLog.info(
				NPStringFog.decode(""), NPStringFog.decode("")
						+ appId + NPStringFog.decode("")
						+ appKey);
		Context ctx = appContext;
		// Starts the timed login; the response goes to handleTokenResult whatever gotResult and
		// statCode say.
		getSdkClient(ctx).loginWithTimeout(appId, appKey,
				new g_2() {
					@Override
					public void onResponse(boolean gotResult,
							int statCode, JSONObject jsonObject) {
						handleTokenResult(jsonObject, operatorCallback);
					}
				});
	}

	public void handleTokenResult(JSONObject json,
			OperatorCallback callback) {
		try {
			VerifyLog.verbose(NPStringFog.decode(""),
					NPStringFog.decode("") + json);
			String loginRaw = json.toString();
			String outerOpType = "";
			String loginToken = json.optString(NPStringFog.decode(""));
			boolean tokenValid = false;
			// A missing code reads as -1, which ends up as 6001 below.
			final int resultCode = json
					.optInt(NPStringFog.decode(""), -1);
			// 103000 counts only with a non-empty token. 200020 and 200040 get the same success
			// label but keep their own codes. Example: code 103000 with an empty token leaves
			// tokenValid false, matches no branch below and yields 6001.
			switch (resultCode) {
			case 103000:
				outerOpType = MSG_SUCCESS;
				// success only counts when a token came back
				tokenValid = !TextUtils.isEmpty(loginToken);
				break;
			case 200020:
			case 200040:
				outerOpType = MSG_SUCCESS;
			}
			// The access code is read from one key and, if that is blank, from a second key.
			String loginAccessCode = json
					.optString(NPStringFog.decode(""));
			if (HashUtil.isBlank(loginAccessCode)) {
				loginAccessCode = json
						.optString(NPStringFog.decode(""));
			}
			String realOpType = json
					.optString(NPStringFog.decode(""));
			Bundle data = new Bundle();
			data.putString(NPStringFog.decode(""), realOpType);
			// Mapping: valid token 6000, 200020 to 6002, 200040 to 6003, 103119 to 2017, 103902 to
			// 6006, anything else 6001.
			int retcode = 6001;
			if (tokenValid) {
				retcode = 6000;
			} else {
				if (resultCode == 200020) {
					retcode = 6002;
				} else if (resultCode == 200040) {
					retcode = 6003;
				} else if (resultCode == 103119) {
					retcode = 2017;
				} else if (resultCode == 103902) {
					retcode = 6006;
				}
			}
			callback.onResult(currentOperatorType, loginRaw, retcode,
					outerOpType, resultCode, loginAccessCode, loginToken, "",
					"", data);
		} catch (Throwable e) {
			VerifyLog.fine(NPStringFog.decode(""),
					NPStringFog.decode(""), e);
			// Any failure, including a null json, still reports 6001, with the exception message
			// in the access-code slot and empty raw text when json is null.
			String errMsg = e.getMessage();
			String loginRaw = (json != null) ? json.toString() : "";
			callback.onResult(currentOperatorType, loginRaw, 6001, "", -1,
					errMsg, "", "", "", null);
		}
	}

	public AuthManager getSdkClient(Context context) {
		// The context only matters on the first call; later calls return the cached client.
		if (client != null) {
			return client;
		}
		VerifyLog.debug(NPStringFog.decode(""),
				NPStringFog.decode(""));
		AuthManager ret = AuthManager.getInstance(context);
		client = ret;
		// The new client is marked enabled before it is handed out.
		ret.enabled = true;
		return ret;
	}

	@Override
	public void fallbackAuth(
			final OperatorCallback operatorCallback) {
		VerifyLog.info(
				NPStringFog.decode(""), NPStringFog.decode("")
						+ appId + NPStringFog.decode("")
						+ appKey);
		Context ctx = appContext;
		// Fallback responses go to handleAuthResult and use the 2000/2001 codes instead of the
		// 6000 range.
		getSdkClient(ctx).fallbackLogin(appId, appKey,
				new g_2() {
					@Override
					public void onResponse(boolean gotResult,
							int statCode, JSONObject jsonObject) {
						BaseAuthHandler.this.handleAuthResult(jsonObject,
								operatorCallback);
					}
				});
	}

	public void handleVerifyResult(boolean isSuccessResp, JSONObject json,
			OperatorCallback callback) {
		try {
			VerifyLog.verbose(NPStringFog.decode(""),
					NPStringFog.decode("") + json);
			VerifyLog.verbose(NPStringFog.decode(""),
					NPStringFog.decode("") + isSuccessResp);
			// These defaults describe a null response: empty raw text, code 7001 and inner -1.
			String loginRaw = "";
			int verifyCode = 7001;
			String verifyDesc = "";
			String verifyText = "";
			int inner = -1;
			if (json != null) {
				loginRaw = json.toString();
				boolean isOauthSucc = false;
				// A success response needs both code 103000 and a true flag. A failure response
				// also supplies a description and text, and needs only 103000. Example:
				// isSuccessResp true, code 103000 and flag false gives 7001.
				if (isSuccessResp) {
					inner = json.optInt(
							NPStringFog.decode(""), -1);
					boolean oauthFlag = json
							.optBoolean(NPStringFog.decode(""));
					if (inner == 103000 && oauthFlag) {
						isOauthSucc = true;
					}
				} else {
					inner = json.optInt(
							NPStringFog.decode(""), -1);
					verifyDesc = json
							.optString(NPStringFog.decode(""));
					verifyText = json.optString(NPStringFog.decode(""));
					if (inner == 103000) {
						isOauthSucc = true;
					}
				}
				if (isOauthSucc) {
					verifyCode = 7000;
				} else {
					verifyCode = 7001;
					// 103119 becomes 2017 and keeps the response description; other failures
					// replace it with a fixed message.
					if (inner == 103119) {
						verifyCode = 2017;
					} else {
						verifyDesc = NPStringFog.decode("");
					}
				}
			} else {
				VerifyLog.error(NPStringFog.decode(""),
						NPStringFog.decode(""));
			}
			callback.onResult(currentOperatorType, loginRaw, verifyCode, "",
					inner, verifyDesc, "", verifyText, "", null);
		} catch (Throwable e) {
			VerifyLog.fine(
					NPStringFog.decode(""), NPStringFog.decode("")
							+ e.getMessage(), e);

			// Exceptions report 7001 with the message as the description.
			String errMsg = e.getMessage();
			String loginRaw = (json != null) ? json.toString() : "";
			callback.onResult(currentOperatorType, loginRaw, 7001, "", -1,
					errMsg, "", "", "", null);
		}
	}

	private void handleAuthResult(JSONObject json, OperatorCallback callback) {
		try {
			int inner = json.optInt(NPStringFog.decode(""), -1);

			String accessCode = json.optString(NPStringFog.decode(""));
			String innerMsg = json.toString();
			String opToken = "";
			boolean isTokenValid = false;

			// Success needs 103000 and a non-empty access code. 105012 and 105013 only set a
			// label, so they, like every other code, report 2001.
			switch (inner) {
			case 103000:
				opToken = MSG_SUCCESS;
				// success only counts when a token came back
				isTokenValid = !TextUtils.isEmpty(accessCode);
				break;
			case 105012:
				opToken = MSG_CODE_105012;
				break;
			case 105013:
				opToken = MSG_CODE_105013;
				break;
			}

			int resultCode = 2001;
			if (isTokenValid) {
				resultCode = 2000;
			}
			// Token, operator name and request id are read as strings that default to empty; the
			// request id travels in the Bundle.
			String token = json.optString(NPStringFog.decode(""));
			String opName = json.optString(NPStringFog.decode(""));
			String requestId = json.optString(NPStringFog.decode(""));
			Bundle data = new Bundle();
			data.putString(NPStringFog.decode(""), requestId);
			callback.onResult(currentOperatorType, innerMsg, resultCode,
					opToken, inner, token, accessCode, "", opName, data);
		} catch (Throwable e) {
			VerifyLog.warn(NPStringFog.decode(""),
					NPStringFog.decode("") + e);
			String errMsg = e.getMessage();
			// Here a null json gives null raw text in the error callback, not an empty string.
			String loginRaw = (json != null) ? json.toString() : null;
			callback.onResult(currentOperatorType, loginRaw, 2001, "", -1,
					errMsg, "", "", "", null);
		}
	}

	/**
	 * Supplies the concrete handler that getInstance builds once.
	 */
	public interface HandlerFactory {
		BaseAuthHandler create(Context context);
	}

}
