/*
 * Routes numbered SDK requests from host code to the core services, answers queries, and reacts to
 * system broadcasts. onEvent runs a bundle hook and a drop filter, swaps in the application
 * context, then asks a(int) whether the code may go on. Codes listed in a always go on; others
 * stop when the field config is suspended or reporting is disabled. Allowed codes reach one large
 * switch that returns a value from a helper, packs arguments into a Bundle for
 * InitManager.dispatchAction or CommonMethodBus, or queues a Runnable on TaskExecutor. Case 31
 * sends intents through b_3 into a(Context, Intent). Case 55 applies remote settings to static
 * fields in JConstants and ReportUploader.
 */
package cn.jiguang.c;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.analytics.page.PushSA;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.api.ReportCallBack;
import cn.jiguang.crypto.CommonUtils;
import cn.jiguang.crypto.NetworkUtils;
import cn.jiguang.crypto.PackageUtils;
import cn.jiguang.crypto.NamedJsonValues;
import cn.jiguang.crypto.ConnectivityChange;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JConstants;
import cn.jiguang.internal.JCoreHelperAction;
import cn.jiguang.control.ActionDispatcher;
import cn.jiguang.control.ConfigManager;
import cn.jiguang.crypto.ReportSwitch;
import cn.jiguang.dispatch.SessionManager;
import cn.jiguang.log.InitManager;
import cn.jiguang.log2.FieldConfig;
import cn.jiguang.task.BaseTask;
import cn.jiguang.cache4.ReportUploader;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * Host-facing helper: onEvent, directHandle and onCommonMethod are the entry points, and the
 * private and static methods below do the work for individual action codes.
 */
public class b_2 extends JCoreHelperAction {

	// Action codes that onEvent always handles itself.
	public static List<Integer> a = new ArrayList<>();

	/**
	 * Tags that case 11 will not use as a thread name; when the caller's tag is one of these, the
	 * Runnable runs on the alternateThread executor instead.
	 */
	private static final String[] b = new String[]{
			NPStringFog.decode(""),
			NPStringFog.decode(""),
			NPStringFog.decode(""),
			NPStringFog.decode(""),
			NPStringFog.decode(""),
			NPStringFog.decode(""),
	};

	private boolean c = false;

	static {
		// a(int) only calls contains(), so the order of entries has no effect. Code 82 is not
		// listed, so while the field config is suspended it is answered before the switch.
		a.add(134);
		a.add(18);
		a.add(13);
		a.add(52);
		a.add(30);
		a.add(55);
		a.add(98);
		a.add(7);
		a.add(111);
		a.add(99);
		a.add(104);
		a.add(119);
		a.add(120);
		a.add(121);
		a.add(123);
		a.add(100);
		a.add(76);
		a.add(42);
		a.add(89);
		a.add(90);
		a.add(92);
		a.add(95);
		a.add(102);
		a.add(108);
		a.add(109);
		a.add(111);
		a.add(116);
		a.add(122);
		a.add(73);
		a.add(128);
		a.add(64);
		a.add(25);
		a.add(66);
		a.add(75);
		a.add(76);
		a.add(77);
		a.add(78);
		a.add(83);
		a.add(105);
		a.add(130);
		a.add(131);
		a.add(133);
		a.add(135);
		a.add(136);
		a.add(137);
		a.add(138);
	}

	/**
	 * Resolves a PackageInfo from loosely typed args for case 99. A lone String is a package name
	 * with flags 0, and a lone Integer is flags for this app's own package. Two or more args count
	 * only as String then Integer. Example: ("pkg", 64) calls getPackageInfoByName(context, "pkg",
	 * 64). Any other shape, such as (64, "pkg"), falls back to getPackageInfo(context, 0). A null
	 * context or null args returns null.
	 */
	private static PackageInfo a(Context context, Object... args) {
		if (context == null || args == null) {
			return null;
		}
		String pkgName = "";
		int flags = 0;
		if (args.length == 1) {
			Object arg0 = args[0];
			if (arg0 instanceof String) {
				pkgName = (String) arg0;
			} else if (arg0 instanceof Integer) {
				flags = (int) arg0;
			}
		} else if (args.length > 1) {
			Object arg0 = args[0];
			if (arg0 instanceof String) {
				Object arg1 = args[1];
				if (arg1 instanceof Integer) {
					pkgName = (String) arg0;
					flags = (int) arg1;
				}
			}
		}
		if (!TextUtils.isEmpty(pkgName)) {
			return PackageUtils.getPackageInfoByName(context, pkgName, flags);
		} else {
			return PackageUtils.getPackageInfo(context, flags);
		}
	}

	/**
	 * Used by case 128: puts the caller's string and a second fixed entry into a new Bundle, logs
	 * it and dispatches it to a fixed action. Any Throwable is swallowed, so the caller never
	 * learns of a failure.
	 */
	private void b(Context context, String args) {
		String logPrefix = NPStringFog.decode("");
		try {
			Bundle bundle = new Bundle();
			bundle.putString(NPStringFog.decode(""), args);
			bundle.putString(NPStringFog.decode(""), NPStringFog.decode(""));
			cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), logPrefix + args + NPStringFog.decode("") + bundle);
			InitManager.dispatchAction(context, NPStringFog.decode(""), bundle);
		} catch (Throwable th) {
		}
	}

	/**
	 * Sends the name under a fixed key to its own fixed action. d(Context, String, Bundle) picks
	 * it when the state flag is true, and case 0 calls it directly with from.
	 */
	private static void c(Context context, String name) {
		Bundle bundle = new Bundle();
		bundle.putString(NPStringFog.decode(""), name);
		InitManager.dispatchAction(context, NPStringFog.decode(""), bundle);
	}

	/**
	 * Counterpart of c(Context, String) that sends to a different fixed action. Case 1 uses it,
	 * and so does the false branch of d(Context, String, Bundle).
	 */
	private static void d(Context context, String name) {
		Bundle bundle = new Bundle();
		bundle.putString(NPStringFog.decode(""), name);
		InitManager.dispatchAction(context, NPStringFog.decode(""), bundle);
	}

	/**
	 * Sub-commands for case 30, keyed by args[0]. Codes 4096 and 4098 return an empty Bundle on
	 * success, while the other codes and any failure return null. A caller can therefore tell a
	 * completed 4096/4098 from everything else by a non-null result. Failures are logged and never
	 * rethrown.
	 */
	private static Bundle a(Context context, int code, Bundle bundle) {
		try {
			Bundle bundle2 = new Bundle();
			switch (code) {
				case 4096:
					if (bundle != null) {
						// Reads one metadata string from the bundle and stores it as the app key.
						// A null bundle skips the store but still returns the empty Bundle.
						a(context, cn.jiguang.control.AppConfig.getMetaDataString(bundle, NPStringFog.decode("")));
					}
					return bundle2;
				case 4098:
					JCoreManager.init(context);
					return bundle2;
				case 36864:
					a(bundle);
					return null;
				case 36865:
					if (JCoreManager.isInternal()) {
						JConstants.testAndroidQ();
					}
					return null;
				default:
					return null;
			}
		} catch (Throwable th) {
			cn.jiguang.a.LogHelpers.warnFailure(NPStringFog.decode(""), NPStringFog.decode(""), th);
			return null;
		}
	}

	/**
	 * Wraps the bundle as JSON together with the action name and sends the text as event 2010 to
	 * the dispatch layer. Cases 89 and 90 use it. Errors during JSON building or sending are
	 * swallowed.
	 */
	private void c(Context context, String action, Bundle bundle) {
		try {
			JSONObject data = new JSONObject();
			data.put(NPStringFog.decode(""), CommonUtils.bundleToJson(bundle));
			data.put(NPStringFog.decode(""), action);
			cn.jiguang.dispatch.ActionDispatcher.getInstance().onEvent(context, 2010, 0, data.toString());
		} catch (Throwable th) {
		}
	}

	/**
	 * Case 81: reads a boolean state from the bundle. A missing key reads as false. True sends the
	 * event through c(Context, String) and sets an 8000 module delay. False sends it through
	 * d(Context, String). A null bundle does nothing.
	 */
	private static void d(Context context, String event, Bundle bundle) {
		String tag = NPStringFog.decode("");
		String statePrefix = NPStringFog.decode("");
		if (bundle != null) {
			try {
				boolean state = bundle.getBoolean(NPStringFog.decode(""));
				cn.jiguang.log2.Logger2.debug(tag, statePrefix + state);
				if (state) {
					c(context, event);
					cn.jiguang.ai.ModuleStateDelay.getInstance().setDelay(8000);
				} else {
					d(context, event);
				}
			} catch (Throwable th) {
				cn.jiguang.a.LogHelpers.warnFailure(th, new StringBuilder(NPStringFog.decode("")), tag);
			}
		}
	}

	/**
	 * Case 2: passes the action and args straight to InitManager.dispatchTask.
	 */
	public void b(Context context, String action, Bundle args) {
		InitManager.dispatchTask(context, action, args);
	}

	// FALSE: handle the action here; TRUE or null: return that value without handling.
	private Boolean a(int action) {
		// Listed codes skip both checks below. Example: code 82 while suspended returns TRUE, so
		// onEvent returns TRUE without reaching case 82, which itself returns FALSE. Any other
		// unlisted code while suspended returns null. When not suspended, a disabled report switch
		// also yields null.
		if (!a.contains(action)) {
			if (FieldConfig.isSuspended) {
				if (action == 82) {
					return Boolean.TRUE;
				}
				return null;
			}
			if (ReportSwitch.isDisabled()) {
				return null;
			}
		}
		return Boolean.FALSE;
	}

	/**
	 * Returns the first element of the app's version pair, or an empty string when the pair is
	 * null or that element is blank.
	 */
	public static String a(Context context) {
		Pair pair = cn.jiguang.control.AppConfig.getVersionInfo(context);
		if (pair != null && !CommonUtils.isBlank((String) pair.first)) {
			return (String) pair.first;
		}
		return "";
	}

	/**
	 * Handles one broadcast intent after b_3 has passed it to ActionManager. Each recognised
	 * action is checked in turn, and any other action is only logged and passed to the bus.
	 */
	private void a(Context context, Intent intent) {
		String unknownStatePrefix = NPStringFog.decode("");
		String receivedMessage = NPStringFog.decode("") + intent.getAction();
		String logTag = NPStringFog.decode("");
		cn.jiguang.log2.Logger2.debug(logTag, receivedMessage);
		// The intent goes to the bus before any checks, so even an intent with a null action
		// reaches it.
		cn.jiguang.i.CommonMethodBus.call(context, NPStringFog.decode(""), intent);
		String action = intent.getAction();
		if (action == null) {
			cn.jiguang.log2.Logger2.warn(logTag, NPStringFog.decode(""));
			return;
		}
		if (action.equals(NPStringFog.decode(""))) {
			// nothing to do for this action
			return;
		}
		// The network-change action is compared case-insensitively, unlike the other actions here.
		if (action.equalsIgnoreCase(NPStringFog.decode(""))) {
			NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(NPStringFog.decode(""));
			if (networkInfo == null) {
				cn.jiguang.log2.Logger2.warn(logTag, NPStringFog.decode(""));
				return;
			}
			cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode("") + networkInfo.toString());
			// Changes on connectivity type values 2 and 3 are ignored, so they never toggle the
			// connected flag.
			if (2 == networkInfo.getType() || 3 == networkInfo.getType()) {
				cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode(""));
				return;
			}
			// The intent's own extras are reused, so receivers of the dispatched bundle see the
			// original extras plus the connected flag.
			boolean noConnectivity = intent.getBooleanExtra(NPStringFog.decode(""), false);
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				bundle = new Bundle();
			}
			String connectedKey = NPStringFog.decode("");
			// No-connectivity wins over the network state. States other than CONNECTED and
			// DISCONNECTED, such as CONNECTING, leave the flag unset but the bundle is still
			// dispatched.
			if (noConnectivity) {
				cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode(""));
				bundle.putBoolean(connectedKey, false);
			} else {
				try {
					if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
						cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode(""));
						bundle.putBoolean(connectedKey, true);
					} else if (NetworkInfo.State.DISCONNECTED == networkInfo.getState()) {
						cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode(""));
						bundle.putBoolean(connectedKey, false);
					} else {
						cn.jiguang.log2.Logger2.debug(logTag, unknownStatePrefix + networkInfo.getState() + NPStringFog.decode(""));
					}
				} catch (Throwable th) {
					// If reading the state throws, the flag falls back to the current availability
					// reported by NetworkUtils.
					bundle.putBoolean(connectedKey, NetworkUtils.isNetworkAvailable());
				}
			}
			InitManager.dispatchAction(context, NPStringFog.decode(""), bundle);
		} else {
			String idleAction = NPStringFog.decode("");
			boolean isIdleAction = action.equals(idleAction);
			String powerSaveAction = NPStringFog.decode("");
			// Actions that are neither idle nor power-save go to the toast and traffic-config
			// checks. An action matching neither check falls through and does nothing more.
			if (!isIdleAction && !action.equals(powerSaveAction)) {
				if (action.equals(NPStringFog.decode(""))) {
					// A toast is shown only when the boolean extra is true and the text is
					// non-empty. Restyling sets the first child TextView to 13sp when the toast
					// view is a LinearLayout. A null or different view skips the restyle, and
					// restyle errors are ignored so show() still runs.
					if (intent.getBooleanExtra(NPStringFog.decode(""), false)) {
						String toast = intent.getStringExtra(NPStringFog.decode(""));
						if (!TextUtils.isEmpty(toast)) {
							Toast toastObj = Toast.makeText(context, toast, Toast.LENGTH_SHORT);
							try {
								View toastView = toastObj.getView();
								if (toastView instanceof LinearLayout) {
									View view = ((LinearLayout) toastView).getChildAt(0);
									if (view instanceof TextView) {
										TextView textView = (TextView) view;
										if (!CommonUtils.isBlank(toast)) {
											textView.setText(toast);
										}
										textView.setTextSize(13.0f);
									}
								}
							} catch (Exception ignored) {
							}
							toastObj.show();
							return;
						}
					}
				} else if (cn.jiguang.cache.TrafficStats.statsKey.equals(action)) {
					// Traffic config is applied only when extras exist; null extras end the method
					// silently.
					Bundle configBundle = intent.getExtras();
					if (configBundle != null) {
						String config = configBundle.getString(NPStringFog.decode(""));
						cn.jiguang.cache.TrafficStats.getInstance().applyConfig(config);
						return;
					}
				}
			} else {
				PowerManager pm = (PowerManager) context.getSystemService(NPStringFog.decode(""));
				if (pm != null) {
					try {
						// Wakes the service only when the mode has just turned off. Example: the
						// idle broadcast arrives with isDeviceIdleMode() false, so isIdleOrPower
						// is true and scheduleWakeup(context, true, 0) runs. Any Throwable from
						// the PowerManager calls is logged instead of rethrown.
						boolean isIdleOrPower = action.equals(idleAction) ? !pm.isDeviceIdleMode()
								: action.equals(powerSaveAction) ? !pm.isPowerSaveMode() : false;
						if (isIdleOrPower) {
							cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode(""));
							InitManager.scheduleWakeup(context, true, 0L);
						}
					} catch (Throwable th) {
						cn.jiguang.a.LogHelpers.warnFailure(NPStringFog.decode(""), logTag, th);
					}
				}
			}
		}
	}

	/**
	 * Applies a remote configuration bundle to process-wide static settings (case 55). Null or
	 * empty bundles are ignored. Each block has its own guard, so a bad heartbeat value does not
	 * stop the alarm, algorithm, stats or level settings.
	 */
	public static void a(Context context, Bundle bundle) {
		String statsKey = NPStringFog.decode("");
		String secondPrefKey = NPStringFog.decode("");
		String firstPrefKey = NPStringFog.decode("");
		String tag = NPStringFog.decode("");
		String algorithmPrefix = NPStringFog.decode("");
		String alarmPrefix = NPStringFog.decode("");
		String outOfRangePrefix = NPStringFog.decode("");
		String unchangedPrefix = NPStringFog.decode("");
		String updatedPrefix = NPStringFog.decode("");
		if (bundle != null && !bundle.isEmpty()) {
			try {
				cn.jiguang.log2.Logger2.debug(tag, NPStringFog.decode(""));
				try {
					// A missing key reads as the current interval and counts as unchanged. A value
					// outside the SessionManager min/max is logged and dropped. A new in-range
					// value is stored and the session timer is reset.
					int interval = bundle.getInt(NPStringFog.decode(""), JConstants.DEFAULT_HEARTBEAT_INTERVAL);
					if (interval < SessionManager.minHeartbeatInterval || interval > SessionManager.maxHeartbeatInterval) {
						cn.jiguang.log2.Logger2.errorForced(tag, outOfRangePrefix +
								interval + NPStringFog.decode("") +
								SessionManager.minHeartbeatInterval + NPStringFog.decode("") +
								SessionManager.maxHeartbeatInterval + NPStringFog.decode(""));
					} else if (JConstants.DEFAULT_HEARTBEAT_INTERVAL != interval) {
						JConstants.DEFAULT_HEARTBEAT_INTERVAL = interval;
						cn.jiguang.log2.Logger2.debug(tag, updatedPrefix + interval);
						SessionManager.getInstance().resetInterval();
					} else {
						cn.jiguang.log2.Logger2.debug(tag, unchangedPrefix + interval);
					}
				} catch (Throwable th) {
				}
				try {
					// Clamped to at most 86400 and then to at least heartbeat + 5, using the
					// heartbeat just set above. Example: heartbeat 280 and a requested 100 give
					// 285; a requested 90000 gives 86400. A missing key re-clamps the current
					// delay.
					int alarmThreshold = bundle.getInt(NPStringFog.decode(""), JConstants.DEFAULT_ALARM_DELAY);
					if (alarmThreshold > 86400) {
						alarmThreshold = 86400;
					}
					if (alarmThreshold < JConstants.DEFAULT_HEARTBEAT_INTERVAL + 5) {
						alarmThreshold = JConstants.DEFAULT_HEARTBEAT_INTERVAL + 5;
					}
					JConstants.DEFAULT_ALARM_DELAY = alarmThreshold;
					cn.jiguang.log2.Logger2.debug(tag, alarmPrefix + alarmThreshold);
				} catch (Throwable th2) {
				}
				// The int is narrowed to a byte and only non-negative results are stored. -1 means
				// absent, and a value such as 200 narrows to -56 and is skipped.
				byte algorithm = (byte) bundle.getInt(NPStringFog.decode(""), -1);
				if (algorithm >= 0) {
					JConstants.tcpAlgorithm = algorithm;
					cn.jiguang.log2.Logger2.debug(tag, algorithmPrefix + algorithm);
				}
				// Each of these flags changes only when its key is present, so a partial bundle
				// leaves the other settings alone.
				if (bundle.containsKey(statsKey)) {
					ReportUploader.enabled = bundle.getBoolean(statsKey);
				}
				boolean hasFirstPref = bundle.containsKey(firstPrefKey);
				String prefsName = NPStringFog.decode("");
				if (hasFirstPref) {
					boolean value = bundle.getBoolean(firstPrefKey);
					// Both flags are written under their own key names into the same preferences
					// file. apply() writes them asynchronously.
					context.getSharedPreferences(prefsName, 0).edit().putBoolean(firstPrefKey, value).apply();
				}
				if (bundle.containsKey(secondPrefKey)) {
					boolean value = bundle.getBoolean(secondPrefKey);
					context.getSharedPreferences(prefsName, 0).edit().putBoolean(secondPrefKey, value).apply();
				}
				// The level is always passed to ReportLevel, even -1 when the key is missing.
				// allowTag becomes false for levels 2 and 3 and true for 0 and 1, and any other
				// value leaves it unchanged.
				int level = bundle.getInt(NPStringFog.decode(""), -1);
				cn.jiguang.af.ReportLevel.setLevel(level);
				if (level == 2 || level == 3) {
					ReportUploader.allowTag = false;
				} else if (level == 0 || level == 1) {
					ReportUploader.allowTag = true;
				}
			} catch (Throwable th3) {
			}
		}
	}

	/**
	 * Stores the given string as the app key through AppConfig (cases 9 and 4096).
	 */
	public static void a(Context context, String tag) {
		cn.jiguang.control.AppConfig.setAppKey(context, tag);
	}

	/**
	 * Packs the name and the three ints under fixed keys and sends them through CommonMethodBus
	 * (case 72).
	 */
	public static void a(Context context, String name, int count, int cycle, int bucket) {
		Bundle bundle = new Bundle();
		bundle.putString(NPStringFog.decode(""), name);
		bundle.putInt(NPStringFog.decode(""), count);
		bundle.putInt(NPStringFog.decode(""), cycle);
		bundle.putInt(NPStringFog.decode(""), bucket);
		cn.jiguang.i.CommonMethodBus.call(context, NPStringFog.decode(""), bundle);
	}

	/**
	 * Dispatches first and then refreshes ConfigManager, so the refresh sees whatever the dispatch
	 * changed.
	 */
	public static void a(Context context, String event, Bundle bundle) {
		InitManager.dispatchAction(context, event, bundle);
		ConfigManager.getInstance().refresh();
	}

	/**
	 * Adds the tag into the caller's own bundle, which is changed in place, and dispatches it on
	 * the given channel. A null bundle is dropped without dispatch.
	 */
	public static void a(Context context, String tag, Bundle bundle, String channel) {
		if (bundle != null) {
			bundle.putString(NPStringFog.decode(""), tag);
			InitManager.dispatchAction(context, channel, bundle);
		}
	}

	/**
	 * Creates a bundle when args is null, otherwise writes into the caller's bundle. The tag and
	 * the action name are added, and everything is sent to one fixed action.
	 */
	public static void a(Context context, String tag, String action, Bundle args) {
		if (args == null) {
			args = new Bundle();
		}
		String message = NPStringFog.decode("") + action;
		cn.jiguang.log2.Logger2.debugQuiet(NPStringFog.decode(""), message);
		args.putString(NPStringFog.decode(""), tag);
		args.putString(NPStringFog.decode(""), action);
		InitManager.dispatchAction(context, NPStringFog.decode(""), args);
	}

	/**
	 * Wraps the switch value and sends it through a(Context, String, Bundle), so a config refresh
	 * follows. Failures are logged quietly.
	 */
	public static void a(Context context, boolean enabled) {
		try {
			Bundle bundle = new Bundle();
			bundle.putBoolean(NPStringFog.decode(""), enabled);
			a(context, NPStringFog.decode(""), bundle);
		} catch (Throwable e) {
			String message = NPStringFog.decode("") + e;
			cn.jiguang.log2.Logger2.warnQuiet(NPStringFog.decode(""), message);
		}
	}

	/**
	 * Sends the on/off state, the event code and a timestamp from the time helper to a fixed
	 * action. Case 66 passes -1 as the code on its boolean path and the level value on its integer
	 * path.
	 */
	public void a(Context context, boolean on, int eventCode) {
		String message = NPStringFog.decode("") + on + NPStringFog.decode("") + eventCode;
		String logTag = NPStringFog.decode("");
		cn.jiguang.log2.Logger2.debug(logTag, message);
		long timeFlag = cn.jiguang.aa.b_2.a(on, eventCode);
		long currentTime = cn.jiguang.aa.b_2.a();
		cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode("") + on + NPStringFog.decode("") + timeFlag
				+ NPStringFog.decode("") + currentTime);
		Bundle bundle = new Bundle();
		bundle.putBoolean(NPStringFog.decode(""), on);
		bundle.putInt(NPStringFog.decode(""), eventCode);
		bundle.putLong(NPStringFog.decode(""), currentTime);
		InitManager.dispatchAction(context, NPStringFog.decode(""), bundle);
	}

	public static void a(Bundle bundle) {
	}

	/**
	 * Static bridge that lets b_3 reach the private broadcast handler on a given instance.
	 */
	public static void a(b_2 helper, Context context, Intent intent) {
		helper.a(context, intent);
	}

	/**
	 * Case 18 maps its args in this order: args[0] level, args[1] flag, args[2] detail, args[3]
	 * optional Throwable.
	 */
	private static void a(String tag, String message, boolean flag, int level, String detail, Throwable error) {
		FieldConfig.log(tag, message, flag, level, detail, error);
	}

	/**
	 * Case 80: reacts to a connectivity change. It notifies ConnectivityChange, builds an intent
	 * that carries the active NetworkInfo when one exists, and hands it to ActionManager. The bus
	 * and dispatch steps run only after init has been called. A null context gives an intent
	 * without network info.
	 */
	private static void e(Context context, String from, Bundle stat) {
		String callInitPrefix = NPStringFog.decode("");
		String networkPrefix = NPStringFog.decode("");
		String statePrefix = NPStringFog.decode("");
		String tag = NPStringFog.decode("");
		try {
			if (stat != null) {
				cn.jiguang.log2.Logger2.debug(tag, statePrefix + stat.getBoolean(NPStringFog.decode("")));
			}
			ConnectivityChange.onChanged();
			Intent intent = new Intent();
			intent.setAction(NPStringFog.decode(""));
			if (context != null) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(NPStringFog.decode(""));
				if (cm != null) {
					NetworkInfo netInfo = cm.getActiveNetworkInfo();
					if (netInfo != null) {
						intent.putExtra(NPStringFog.decode(""), netInfo);
						cn.jiguang.log2.Logger2.debug(tag, networkPrefix + netInfo.isAvailable() + NPStringFog.decode("") + netInfo.getType());
					}
				}
			}
			ActionManager.getInstance().handleMessage(context, from, intent);
			boolean isCalledInit = JConstants.isCallInit.get();
			cn.jiguang.log2.Logger2.debug(tag, callInitPrefix + isCalledInit);
			if (!isCalledInit) {
				return;
			}
			cn.jiguang.i.CommonMethodBus.call(context, NPStringFog.decode(""), stat);
			InitManager.dispatchAction(context, NPStringFog.decode(""), stat);
		} catch (Throwable th) {
			cn.jiguang.a.LogHelpers.warnFailure(th, new StringBuilder(NPStringFog.decode("")), tag);
		}
	}

	/**
	 * Bundles rejected by the drop filter return null. All others are invoked locally through the
	 * control ActionDispatcher.
	 */
	@Override
	public Bundle directHandle(Context context, String from, String target, Bundle msg) {
		if (cn.jiguang.v.CallFilter.DropFilter.getInstance().shouldDrop(msg)) {
			return null;
		}
		return ActionDispatcher.getInstance().invokeLocal(context, from, target, msg);
	}

	/**
	 * Passes straight through to CommonMethodBus with the same arguments.
	 */
	@Override
	public Object onCommonMethod(Context context, String from, Object params) {
		return cn.jiguang.i.CommonMethodBus.call(context, from, params);
	}

	/**
	 * Main entry for numbered requests. The return value depends on the code: a queried value,
	 * TRUE/FALSE, or null. Any Throwable, including ClassCastException from unchecked argument
	 * casts, is logged and turns into null.
	 */
	@Override
	public Object onEvent(Context context, String from, int action, String tag, Bundle bundle, Object... args) {
		String testCountryKey = NPStringFog.decode("");
		String valueKey = NPStringFog.decode("");
		String featureKey = NPStringFog.decode("");
		String logTag = NPStringFog.decode("");
		String callInitPrefix = NPStringFog.decode("");
		String levelPrefix = NPStringFog.decode("");
		String enablePrefix = NPStringFog.decode("");
		String switchPrefix = NPStringFog.decode("");
		String configErrorPrefix = NPStringFog.decode("");
		try {
			// The hook runs before the drop filter, so it sees bundles that are then dropped.
			cn.jiguang.am.EventBundleHook.onEvent(context, bundle);
			if (cn.jiguang.v.CallFilter.DropFilter.getInstance().shouldDrop(bundle)) {
				return null;
			}
			// From here on every case uses the application context, so no Activity context is
			// passed to helpers or kept by queued tasks.
			context = cn.jiguang.crypto.ContextProvider.getAppContext(context);
			Boolean allowed = a(action);
			// null or TRUE from the gate is returned as the call's result; only FALSE continues.
			if (allowed == null || allowed) {
				return allowed;
			}
			// The observer sees every allowed event before the switch acts on it.
			cn.jiguang.at.EventObserver.getInstance().onEvent(context, from, action, tag, bundle, args);
			String specialFrom = NPStringFog.decode("");
			String levelAction = NPStringFog.decode("");
			String levelKey = NPStringFog.decode("");
			String collectDisabledMessage = NPStringFog.decode("");
			String defaultThread = NPStringFog.decode("");
			String alternateThread = NPStringFog.decode("");
			String configAction = NPStringFog.decode("");
			String mainThread = NPStringFog.decode("");
			String runThread = NPStringFog.decode("");
			String enableKey = NPStringFog.decode("");
			String namedTag = NPStringFog.decode("");
			// Shared by cases 60, 66 and 116 as their default false value.
			boolean flag = false;
			switch (action) {
				case 0:
					c(context, from);
					return null;
				case 1:
					d(context, from);
					return null;
				case 2:
					b(context, tag, bundle);
					return null;
				case 3:
					a(context, from, tag, bundle);
					return null;
				case 4:
					return cn.jiguang.d.CoreHelpers.getRegistrationId(context);
				case 5:
					return cn.jiguang.d.CoreHelpers.d(context);
				case 6:
					return cn.jiguang.d.CoreHelpers.getChannel(context);
				case 7:
					return cn.jiguang.d.CoreHelpers.getAppKey(context);
				case 8:
					return cn.jiguang.d.CoreHelpers.getFallbackId(context);
				case 9:
					a(context, tag);
					return null;
				case 10:
					a(context, tag, bundle);
					return null;
				case 11:
					if (args != null && args.length > 0 && args[0] instanceof Runnable) {
						// Example: from matching specialFrom picks mainThread. Otherwise a tag
						// that is not in b names the thread, and a tag that is in b picks
						// alternateThread.
						String threadName = !TextUtils.isEmpty(from) && from.toLowerCase().equals(specialFrom) ? mainThread
								: !Arrays.asList(b).contains(tag) ? tag : alternateThread;
						cn.jiguang.task.TaskExecutor.execute(threadName, (Runnable) args[0]);
					}
					return null;
				case 12:
					if (args != null && args.length > 0 && args[0] instanceof Runnable) {
						cn.jiguang.task.TaskExecutor.execute(!TextUtils.isEmpty(from) && from.toLowerCase().equals(specialFrom)
								? mainThread : defaultThread, (Runnable) args[0]);
					}
					return null;
				case 14:
					// Records the event with args[0] when any args are given, otherwise with null.
					if (args != null && args.length > 0) {
						ReportUploader.recordEvent(context, from, args[0]);
						return null;
					}
					ReportUploader.recordEvent(context, from, null);
					return null;
				case 15:
					// args[1] is checked to be a ReportCallBack, but args[0] is cast to JSONObject
					// unchecked; a wrong type ends in the outer catch.
					if (args != null && args.length > 1 && args[1] instanceof ReportCallBack) {
						ReportUploader.sendWithCallback(context, (JSONObject) args[0], (ReportCallBack) args[1]);
					}
					return null;
				case 16:
					a(context, from, bundle, NPStringFog.decode(""));
					return null;
				case 17:
					a(context, from, bundle, NPStringFog.decode(""));
					return null;
				case 18:
					if (args != null && args.length > 2) {
						Throwable error = args.length > 3 && args[3] instanceof Throwable ? (Throwable) args[3] : null;
						a(from, tag, (Boolean) args[1], (Integer) args[0], (String) args[2], error);
					}
					return null;
				case 19:
					// A Long argument swaps in the new value and returns what swap gives back.
					// With no Long argument, the stored value is returned.
					if (args != null && args.length > 0) {
						Object o = args[0];
						if (o instanceof Long) {
							return cn.jiguang.d.StatValue.swap(context, (long) o);
						}
					}
					return cn.jiguang.d.StatValue.get(context);
				case 20:
					return cn.jiguang.d.CoreHelpers.getUid(context);
				case 21:
					return cn.jiguang.d.StatValue.read(context);
				case 22:
					cn.jiguang.store.PreferenceStore.putValues(context, new cn.jiguang.store.Setting[]{cn.jiguang.store.Setting.stringSettingAb().setDefaultValue(tag)});
					return null;
				case 23:
					// The static field is set before the dispatch, so it keeps the new value even
					// if the dispatch fails.
					JConstants.testCountry = tag;
					try {
						Bundle bundleTestEnv = new Bundle();
						bundleTestEnv.putString(testCountryKey, tag);
						a(context, namedTag, testCountryKey, bundleTestEnv);
					} catch (Throwable th) {
					}
					return null;
				case 24:
					if (args != null && args.length > 0 && args[0] instanceof Integer) {
						Bundle intBundle = new Bundle();
						intBundle.putInt(NPStringFog.decode(""), (Integer) args[0]);
						a(context, namedTag, NPStringFog.decode(""), intBundle);
					}
					return null;
				case 25:
					return InitManager.sdkVersionCode;
				case 26: {
					// Returns only when args[0] is a JSONObject and args[1] is null or a String.
					// Otherwise control falls into case 27, which acts only if args[0] is a
					// Boolean.
					if (args != null && args.length > 1 && (args[0] instanceof JSONObject)) {
						Object method = args[1];
						if (method == null || (method instanceof String)) {
							return cn.jiguang.d.CoreHelpers.a(context, (JSONObject) args[0], (String) method);
						}
					}
				}
				// fall through
				case 27: {
					if (args != null && args.length > 0 && args[0] instanceof Boolean) {
						Bundle enableBundle = new Bundle();
						enableBundle.putBoolean(enableKey, (Boolean) args[0]);
						a(context, namedTag, NPStringFog.decode(""), enableBundle);
					}
					return null;
				}
				case 28:
					if (args != null && args.length > 0 && args[0] instanceof Long) {
						Bundle timeBundle = new Bundle();
						timeBundle.putLong(NPStringFog.decode(""), (Long) args[0]);
						a(context, namedTag, NPStringFog.decode(""), timeBundle);
					}
					return null;
				case 29:
					if (args != null && args.length > 0 && args[0] instanceof Integer) {
						Bundle levelBundle = new Bundle();
						levelBundle.putInt(levelKey, (Integer) args[0]);
						a(context, namedTag, levelAction, levelBundle);
					}
					return null;
				case 30:
					if (args != null && args.length > 0 && args[0] instanceof Integer) {
						// args[0] selects the sub-command in a(Context, int, Bundle), and that
						// method's result is returned.
						return a(context, (int) args[0], bundle);
					}
					return null;
				case 31:
					if (args != null && args.length > 0 && args[0] instanceof Intent) {
						// The intent is handled on the mainThread executor by b_3, so this call
						// returns before handling finishes.
						cn.jiguang.task.TaskExecutor.execute(mainThread, new b_3(context, (Intent) args[0], from));
					}
					return null;
				case 34:
					return cn.jiguang.d.CoreHelpers.getStoredToken(context);
				case 37:
					if (args != null && args.length > 0 && args[0] instanceof Long) {
						cn.jiguang.d.StatValue.set(context, (long) args[0]);
					}
					return null;
				case 39:
					ReportUploader.sendIfAllowed(context, args != null ? args[0] : null);
					return null;
				case 40:
					if (args != null && args.length > 3 && args[0] instanceof Boolean && args[1] instanceof Long
							&& args[2] instanceof Long && args[3] instanceof Integer) {
						// Runs only when all four argument types match; the final true is always
						// passed.
						InitManager.scheduleWakeupWithInterval(context, (boolean) args[0], (long) args[1], (long) args[2], (int) args[3], true);
					}
					return null;
				case 41:
					// Stores the JSON under the name only with a String and a JSONObject; every
					// other shape returns null.
					if (args != null && args.length > 1 && (args[0] instanceof String)) {
						if (args[1] instanceof JSONObject) {
							return NamedJsonValues.put((String) args[0], (JSONObject) args[1]);
						}
						return null;
					}
					return null;
				case 42:
					if (args != null && args.length > 0 && (args[0] instanceof String)) {
						return NamedJsonValues.get((String) args[0]);
					}
					return null;
				case 43:
					return cn.jiguang.d.CoreHelpers.getActionMap();
				case 46:
					return cn.jiguang.d.CoreHelpers.k(context);
				case 48:
					cn.jiguang.cache4.ReportCacheManager.scheduleUpload(context);
					return null;
				case 49:
					return Boolean.TRUE;
				case 50:
					a(context, from, bundle, NPStringFog.decode(""));
					return null;
				case 51:
					// Requires exactly one Integer argument, which becomes the default value of
					// the setting that is written.
					if (args != null && args.length == 1 && args[0] instanceof Integer) {
						cn.jiguang.store.Setting[] settings = new cn.jiguang.store.Setting[1];
						cn.jiguang.store.Setting<Integer> setting = cn.jiguang.store.Setting.integerSettingCapS();
						Integer value = (Integer) args[0];
						settings[0] = setting.setDefaultValue(value);
						cn.jiguang.store.PreferenceStore.putValues(context, settings);
					}
					return null;
				case 52:
					a(bundle);
					return null;
				case 53:
					return cn.jiguang.v.SdkClassChecker.getInstance().a(context);
				case 54:
					// Casts are unchecked, so args must be String, Integer, Integer; any other
					// shape ends in the outer catch.
					if (args != null && args.length > 2) {
						String name = (String) args[0];
						int first = (Integer) args[1];
						int second = (Integer) args[2];
						Bundle dataBundle = new Bundle();
						dataBundle.putString(NPStringFog.decode(""), name);
						dataBundle.putInt(NPStringFog.decode(""), first);
						dataBundle.putInt(NPStringFog.decode(""), second);
						cn.jiguang.i.CommonMethodBus.call(context, NPStringFog.decode(""), dataBundle);
					}
					return null;
				case 55:
					a(context, bundle);
					return null;
				case 56:
					// Resume and pause are forwarded only when the instrumentation hook flag is
					// set. Kill is always forwarded. The switch and interval tags need an argument
					// of the right type.
					if (NPStringFog.decode("").equals(tag)) {
						if (JConstants.isInstrumentationHookFailed) {
							PushSA.getInstance().onResume(context);
						}
						return null;
					} else if (NPStringFog.decode("").equals(tag)) {
						if (JConstants.isInstrumentationHookFailed) {
							PushSA.getInstance().onPause(context);
						}
						return null;
					} else if (NPStringFog.decode("").equals(tag)) {
						PushSA.getInstance().onKillProcess(context);
						return null;
					} else if (enableKey.equals(tag)) {
						if (args != null && args.length > 0 && (args[0] instanceof Boolean)) {
							PushSA.getInstance().setStatEnable((boolean) args[0]);
						}
						return null;
					} else if (NPStringFog.decode("").equals(tag)) {
						if (args != null && args.length > 0 && (args[0] instanceof Long)) {
							PushSA.getInstance().setInterval((long) args[0]);
						}
						return null;
					} else if (NPStringFog.decode("").equals(tag)) {
						if (args != null && args.length > 0 && (args[0] instanceof String)) {
							PushSA.getInstance().onFragmentResume(context, (String) args[0]);
						}
						return null;
					} else if (NPStringFog.decode("").equals(tag) && args != null && args.length > 0
							&& (args[0] instanceof String)) {
						PushSA.getInstance().onFragmentPause(context, (String) args[0]);
					}
					return null;
				case 58:
					return cn.jiguang.d.CoreHelpers.l(context);
				case 59:
					a(context, from, bundle, NPStringFog.decode(""));
					return null;
				case 60: {
					// Both arguments are optional: flag stays false and key keeps its default when
					// absent or mistyped.
					String key = NPStringFog.decode("");
					if (args != null && args.length > 0 && args[0] instanceof Boolean) {
						flag = (Boolean) args[0];
					}
					if (args != null && args.length > 1 && args[1] instanceof String) {
						key = (String) args[1];
					}
					return JConstants.isAndroidQ(context, flag, key);
				}
				case 61:
					// Needs at least eight arguments, and args[1] must be a non-null JSONObject
					// because its text is passed as the last argument.
					if (args != null && args.length > 7) {
						int type = (Integer) args[0];
						JSONObject object = (JSONObject) args[1];
						byte[] data = (byte[]) args[2];
						int extra = (Integer) args[3];
						ReportUploader.finishReportWithFile(context, type, object, (File) args[4], (Set) args[5], (ReportCallBack) args[6],
								(String) args[7], object.toString());
					}
					return null;
				case 62:
					if (args != null && args.length > 0) {
						String target = (String) args[0];
						ActionDispatcher.getInstance().sendAction(context, target, tag, bundle);
					}
					return null;
				case 63:
					if (args != null && args.length > 1) {
						String target = (String) args[0];
						String method = (String) args[1];
						return ActionDispatcher.getInstance().dispatch(context, target, tag, bundle, method);
					}
					return null;
				case 64:
					if (args != null && args.length == 1 && args[0] instanceof Integer) {
						// Blocks the caller for at most 2 seconds waiting for a_2. On timeout null
						// is returned and the task is not cancelled. Other failures reach the
						// outer catch.
						if (!cn.jiguang.aw.CollectionSwitches.mayCollect(context)) {
							cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode(""));
							return null;
						}
						try {
							FutureTask task = new FutureTask<>(new a_2(context, (Integer) args[0]));
							cn.jiguang.task.TaskExecutor.execute(NPStringFog.decode(""), task);
							return task.get(2L, TimeUnit.SECONDS);
						} catch (TimeoutException e) {
							cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode(""));
							return null;
						}
					}
					return null;
				case 65:
					if (args != null && args.length == 1 && args[0] instanceof Integer) {
						if (!cn.jiguang.aw.CollectionSwitches.mayCollect(context)) {
							cn.jiguang.log2.Logger2.warn(logTag, collectDisabledMessage);
							return null;
						}
						// The collection switch is checked before queueing, so nothing is queued
						// when collection is not allowed.
						Runnable runnable = new Runnable() {
							@Override
							public void run() {
								cn.jiguang.dy.DynamicPackageRequests.getInstance().a(cn.jiguang.crypto.ContextProvider.getContext(), ((Integer) args[0]).intValue(), "",
										cn.jiguang.v.OperationDispatcher.b_2.a());
							}
						};
						cn.jiguang.task.TaskExecutor.execute(runThread, runnable);
					}
					return null;
				case 66:
					if (args != null && args.length > 0) {
						// Below SDK 250 a Boolean sets the flag directly. From 250 on an Integer
						// level is required, and any non-zero level sets flag true. Example: SDK
						// 260 with level 2 calls a(context, true, 2).
						int sdkVersion = JConstants.SDK_VERSION_INT;
						if (sdkVersion < 250 && args[0] instanceof Boolean) {
							flag = (Boolean) args[0];
							cn.jiguang.log2.Logger2.debug(logTag, enablePrefix + flag);
							a(context, flag, -1);
						} else {
							if (sdkVersion < 250) {
								cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode(""));
								return null;
							}
							Object level = args[0];
							if (!(level instanceof Integer)) {
								cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode(""));
								return null;
							}
							int levelValue = (Integer) level;
							cn.jiguang.log2.Logger2.debug(logTag, levelPrefix + levelValue);
							if (levelValue != 0) {
								flag = true;
							}
							a(context, flag, levelValue);
						}
						boolean isCalledInit = JConstants.isCallInit.get();
						cn.jiguang.log2.Logger2.debug(logTag, callInitPrefix + isCalledInit + NPStringFog.decode("") + flag);
						// Nothing more happens before init is called. With flag true, an immediate
						// wakeup runs and level 1 is dispatched. With flag false and a live
						// connection, pending reports are sent and the event is recorded.
						if (isCalledInit) {
							if (flag) {
								InitManager.scheduleWakeup(context, true, 0L);
								Bundle levelBundle = new Bundle();
								levelBundle.putInt(levelKey, 1);
								a(context, namedTag, levelAction, levelBundle);
								return null;
							}
							if (SessionManager.getInstance().isConnected()) {
								ReportUploader.sendIfAllowed(context, (Object) null);
								ReportUploader.recordEvent(context, from, null);
							}
							return null;
						}
					}
					return null;
				case 67:
				case 68:
				case 91:
				case 94:
					// These four codes are answered entirely by ConfigManager.handleCode.
					return cn.jiguang.control.ConfigManager.getInstance().handleCode(action);
				case 69:
					if (args != null && args.length == 1 && args[0] instanceof Integer) {
						if (!cn.jiguang.aw.CollectionSwitches.mayCollect(context)) {
							cn.jiguang.log2.Logger2.warn(logTag, collectDisabledMessage);
							return null;
						}
						Runnable runnable = new Runnable() {
							@Override
							public void run() {
								cn.jiguang.dy.DynamicPackageRequests.getInstance().a(cn.jiguang.crypto.ContextProvider.getContext(), ((Integer) args[0]).intValue());
							}
						};
						cn.jiguang.task.TaskExecutor.execute(runThread, runnable);
					}
					return null;
				case 70:
					cn.jiguang.b.a_2.a().a(context);
					return null;
				case 71:
					cn.jiguang.b.a_2.a().b(context);
					return null;
				case 72:
					// Requires exactly four args. The first three are type-checked, and args[3] is
					// cast to int without a check.
					if (args != null && args.length == 4 && (args[0] instanceof String)) {
						if (args[1] instanceof Integer && args[2] instanceof Integer) {
							a(context, (String) args[0], (int) args[1], (int) args[2], (int) args[3]);
						}
						return null;
					}
					return null;
				case 73: {
					// After dispatching the enable flag, control falls into case 74, so a non-null
					// bundle is also sent to the bus.
					if (args != null && args.length > 0 && args[0] instanceof Boolean) {
						Bundle enableBundle = new Bundle();
						enableBundle.putBoolean(enableKey, (Boolean) args[0]);
						a(context, namedTag, NPStringFog.decode(""), enableBundle);
					}
				}
				// fall through
				case 74:
					if (bundle != null) {
						cn.jiguang.i.CommonMethodBus.call(context, NPStringFog.decode(""), bundle);
					}
					return null;
				case 75:
					if (args != null && args.length > 0 && args[0] instanceof Runnable) {
						cn.jiguang.task.TaskExecutor.execute(mainThread, (Runnable) args[0]);
					}
					return null;
				case 76:
					if (args != null && args.length > 0 && args[0] instanceof Runnable) {
						cn.jiguang.task.TaskExecutor.execute(runThread, (Runnable) args[0]);
					}
					return null;
				case 77:
					if (args != null && args.length > 0 && args[0] instanceof Runnable) {
						cn.jiguang.task.TaskExecutor.execute(defaultThread, (Runnable) args[0]);
					}
					return null;
				case 78:
					if (args != null && args.length > 0 && args[0] instanceof Runnable) {
						cn.jiguang.task.TaskExecutor.execute(alternateThread, (Runnable) args[0]);
					}
					return null;
				case 79:
					if (args != null && args.length > 1 && (args[0] instanceof String)) {
						if (args[1] instanceof String) {
							return NamedJsonValues.getField((String) args[0], (String) args[1]);
						}
						return null;
					}
					return null;
				case 80:
					e(context, from, bundle);
					return null;
				case 81:
					d(context, from, bundle);
					return null;
				case 82:
					return Boolean.FALSE;
				case 83:
					if (args != null && args.length > 1 && args[0] instanceof Runnable) {
						if (args[1] instanceof Integer) {
							// Schedules the Runnable with the Integer in args[1] as its delay;
							// other shapes do nothing.
							cn.jiguang.task.TaskExecutor.schedule(NPStringFog.decode(""), (Runnable) args[0], (int) args[1]);
						}
						return null;
					}
					return null;
				case 84:
				case 85:
					return "";
				case 86:
					return cn.jiguang.v.RegistrationIdQuery.query(context);
				case 88:
					// Forwarded as event 20002 only when SDK_VERSION_INT is above 284; args[0] is
					// cast to String.
					if (args != null && args.length > 0 && JConstants.SDK_VERSION_INT > 284) {
						cn.jiguang.dispatch.ActionDispatcher.getInstance().onEvent(context, 20002, 0, (String) args[0]);
					}
					return null;
				case 89:
				case 90:
					c(context, tag, bundle);
					return null;
				case 92:
					return InitManager.versionInfo;
				case 93:
					// Forwards to the crash handler only with a Thread and a Throwable, in that
					// order.
					if (args != null && args.length >= 2 && args[0] instanceof Thread) {
						if (args[1] instanceof Throwable) {
							cn.jiguang.crash2.CrashHandler.getInstance().uncaughtException((Thread) args[0], (Throwable) args[1]);
						}
						return null;
					}
					return null;
				case 95:
					return cn.jiguang.aw.AndroidUtils.a().m(context);
				case 96:
					if (args != null && args.length > 0 && args[0] instanceof Boolean) {
						// The switch is set first, then dispatched (with config refresh), then the
						// host bridge is told.
						boolean enabled = (Boolean) args[0];
						cn.jiguang.log2.Logger2.debugQuiet(logTag, switchPrefix + enabled);
						cn.jiguang.aw.CollectionSwitches.setEnabled(enabled, true);
						a(context, enabled);
						cn.jiguang.f.HostBridge.d(enabled);
					}
					return null;
				case 97: {
					List<String> list = cn.jiguang.f.HostBridge.A();
					// A null list from the host bridge becomes a new empty list, so callers never
					// get null.
					return list == null ? new ArrayList<>() : list;
				}
				case 98:
					return cn.jiguang.aw.CollectionSwitches.isEnabled();
				case 99:
					return a(context, args);
				case 101:
					return cn.jiguang.aw.ProcessNameQuery.query(context);
				case 102:
					return cn.jiguang.aw.DeviceIdHolder.deviceId;
				case 103:
					return "";
				case 105:
					a(context, namedTag, NPStringFog.decode(""), bundle);
					return null;
				case 106:
					// The tag is written into the caller's bundle in place before it is
					// dispatched.
					if (bundle == null) {
						return null;
					}
					try {
						bundle.putString(valueKey, tag);
						a(context, namedTag, valueKey, bundle);
					} catch (Throwable th) {
					}
					return null;
				case 107:
					return new cn.jiguang.aj.DeviceInfoQuery().query(context);
				case 108:
					if (bundle != null) {
						a(context, configAction, bundle);
					}
					return null;
				case 109:
					if (args != null && args.length > 0 && args[0] instanceof Boolean) {
						cn.jiguang.aw.CollectionSwitches.setEnabled(context, (boolean) args[0]);
					}
					return null;
				case 110:
					// When the first switch is off, the data service is unbound. Control then
					// falls into case 115, which sets the second switch.
					if (!cn.jiguang.aw.CollectionSwitches.isFirstOn(context)) {
						InitManager.unbindDataService(context);
					}
					// fall through
				case 115:
					if (args != null && args.length > 0 && args[0] instanceof Boolean) {
						cn.jiguang.aw.CollectionSwitches.setSecond(context, (boolean) args[0]);
					}
					return null;
				case 111:
					try {
						// Builds a config bundle from the request and dispatches it under
						// configAction only when it is non-empty. Errors are logged and return
						// null.
						Bundle configBundle = cn.jiguang.aa.c_2.a().a(context, from, bundle);
						if (configBundle != null && !configBundle.isEmpty()) {
							cn.jiguang.log2.Logger2.debug(logTag, NPStringFog.decode(""));
							a(context, configAction, configBundle);
						}
						return null;
					} catch (Throwable th) {
						cn.jiguang.log2.Logger2.warn(logTag, configErrorPrefix + th);
						return null;
					}
				case 112:
					cn.jiguang.dispatch.ActionDispatcher.getInstance().onEvent(context, 35, 0, NPStringFog.decode(""));
					return null;
				case 116:
					// bundle must be non-null here; the feature flag defaults to false when its
					// key is missing.
					return cn.jiguang.f.HostBridge.c(bundle.getInt(NPStringFog.decode("")),
							bundle.containsKey(featureKey) ? bundle.getBoolean(featureKey) : flag);
				case 117:
					a(context, NPStringFog.decode(""), bundle);
					return null;
				case 118: {
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							cn.jiguang.dy.DynamicPackageRequests.getInstance().b(cn.jiguang.crypto.ContextProvider.getContext(), 1);
						}
					};
					cn.jiguang.task.TaskExecutor.execute(runThread, runnable);
					return null;
				}
				case 119:
					if (args != null && args.length > 0 && args[0] instanceof Boolean) {
						cn.jiguang.aw.CollectionSwitches.setThird(context, (Boolean) args[0]);
					}
					return null;
				case 120:
					if (args != null && args.length > 0 && args[0] instanceof Boolean) {
						cn.jiguang.aw.CollectionSwitches.setFirst(context, (boolean) args[0]);
					}
					return null;
				case 121:
					return cn.jiguang.aw.CollectionSwitches.getThird(context);
				case 122:
					cn.jiguang.cache.TrafficStats.getInstance().recordEvent(bundle);
					return null;
				case 123:
					return cn.jiguang.cache.TrafficStats.getInstance().checkDailyQuota(context);
				case 124:
					// getInstance() runs before the static query, so the checker exists when b()
					// is read; case 127 does the same for c().
					cn.jiguang.v.SdkClassChecker.getInstance();
					return cn.jiguang.v.SdkClassChecker.b();
				case 125:
					return cn.jiguang.aw.CollectionSwitches.isFirstOn(context);
				case 126:
					return Boolean.TRUE;
				case 127:
					cn.jiguang.v.SdkClassChecker.getInstance();
					return cn.jiguang.v.SdkClassChecker.c();
				case 128:
					b(context, tag);
					return null;
				case 129:
					a(context, NPStringFog.decode(""), bundle);
					return null;
				case 130:
					if (bundle != null) {
						// The enable value defaults to false when absent, is saved to SdkPrefs2,
						// and then the whole bundle is dispatched.
						boolean enabled = bundle.getBoolean(enableKey, false);
						bundle.getBoolean(NPStringFog.decode(""), false);
						cn.jiguang.store.SdkPrefs2.setEnabled(context, enabled);
						a(context, NPStringFog.decode(""), bundle);
					}
					return null;
				case 131:
					return cn.jiguang.w.RecentLogsQuery.query(context);
				case 132:
					a(context, NPStringFog.decode(""), bundle);
					return null;
				case 133:
					return cn.jiguang.f.HostBridge.a(bundle, args);
				case 134:
					ModuleActionHandler.handle(context, from, tag, bundle, args);
					return null;
				case 135:
					if (bundle != null) {
						a(context, NPStringFog.decode(""), bundle);
					}
					return null;
				case 136:
					return cn.jiguang.aa.b_2.b();
				case 137:
					if (bundle != null) {
						a(context, NPStringFog.decode(""), bundle);
					}
					return null;
				case 138:
					return ModuleCallHandler.handle(context, from, tag, bundle, args);
				default:
					return null;
			}
		} catch (Throwable throwable) {
			cn.jiguang.a.LogHelpers.errorFailure(NPStringFog.decode(""), logTag, throwable);
		}
		return null;
	}

	/**
	 * Task queued by case 31. It first lets ActionManager handle the intent and then runs the
	 * outer instance's broadcast handler. Any failure is logged.
	 */
	public class b_3 extends BaseTask {
		/**
		 * b holds the context, c the intent, and d the from label that case 31 passes in as the
		 * constructor's action argument.
		 */
		private Context b;
		private String d;
		private Intent c;

		public b_3(Context context, Intent intent, String action) {
			b = context;
			this.d = action;
			this.c = intent;
			taskName = NPStringFog.decode("");
		}

		@Override
		public void execute() {
			try {
				ActionManager.getInstance().handleMessage(b, d, c);
				b_2.a(b_2.this, b, c);
			} catch (Throwable exception) {
				String str = NPStringFog.decode("") + exception.getMessage();
				cn.jiguang.log2.Logger2.errorForced(NPStringFog.decode(""), str);
			}
		}
	}

	/**
	 * Callable used by case 64. It returns the map that DynamicPackageRequests.c builds for the
	 * stored context and Integer argument, so the caller can wait on it with a timeout.
	 */
	public static class a_2 implements Callable {
		private Context a;
		private Integer b;

		public a_2(Context context, Integer limit) {
			this.a = context;
			this.b = limit;
		}

		public Map<String, String> a() {
			return cn.jiguang.dy.DynamicPackageRequests.c(a, b);
		}

		@Override
		public Object call() {
			return a();
		}
	}

}
