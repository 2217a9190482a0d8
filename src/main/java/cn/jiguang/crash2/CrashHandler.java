/*
 * Records uncaught exceptions as JSON crash records in a local file and asks a background task to
 * upload them. Once register() installs the singleton as the default uncaught-exception handler,
 * uncaughtException guards against re-entry on the same thread. handleException then checks
 * shouldReport, merges the crash into the cached array through buildCachedReports and
 * mergeCrashRecord, schedules a CrashReportTask, waits up to two seconds, and passes the exception
 * on to the handler that was installed before. The enabled flag is shared by these paths; enable
 * and disable persist it to shared preferences, and the constructor reads it back.
 */
package cn.jiguang.crash2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import cn.jiguang.d.Connectivity;
import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.crypto.FileStore;
import cn.jiguang.crypto.NetworkUtils;
import cn.jiguang.crypto.PackageUtils;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;
import cn.jiguang.store.PreferenceFlag;
import cn.jiguang.task.TaskExecutor;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Object lock;
	/**
	 * Size budget in characters: a new record is appended only while the cached text length plus
	 * the new record's JSON length stays below 1,048,576.
	 */
	private static int MAX_REPORT_LENGTH = 1024 * 1024;
	private Thread.UncaughtExceptionHandler defaultHandler = null;
	/**
	 * Once true, register does nothing, so defaultHandler keeps the handler captured on the first
	 * call.
	 */
	private volatile boolean registered;
	public volatile boolean enabled;
	/**
	 * Thread currently inside uncaughtException, so that a crash raised while handling on that
	 * same thread can be logged and dropped instead of recursing.
	 */
	private volatile Thread handlingThread;

	private CrashHandler() {
		defaultHandler = null;
		registered = false;
		enabled = false;
		lock = new Object();
		// Starts from the persisted flag; readEnabled yields false if the context is null or the
		// preferences can't be read.
		enabled = readEnabled(ContextProvider.getContext(null));
	}

	public static CrashHandler getInstance() {
		return InstanceHolder.getInstance();
	}

	/**
	 * Splits the exception's toString() and walks the pieces from last to first, returning the
	 * first piece that ends with either suffix; with a single piece, no match, or a split failure,
	 * the whole string is returned.
	 */
	private String getErrorName(Throwable error) {
		String string = error.toString();
		try {
			String[] split = string.split(NPStringFog.decode(""));
			if (split.length > 1) {
				for (int index = split.length - 1; index >= 0; index--) {
					if (split[index].endsWith(NPStringFog.decode("")) ||
						split[index].endsWith(NPStringFog.decode(""))) {
						return split[index];
					}
				}
			}
		} catch (NullPointerException | PatternSyntaxException ignored) {
		}
		return string;
	}

	public static JSONArray loadCachedReports(Context context) {
		return FileStore.readJsonArray(NPStringFog.decode(""));
	}

	/**
	 * When the cached text is empty or is not valid JSON, mergeCrashRecord gets a null array and
	 * length 0, so it starts a new array, which reportCrash then writes over the unreadable
	 * content.
	 */
	private JSONArray buildCachedReports(Context context, Throwable throwable) {
		JSONArray reports = null;
		int length = 0;
		String cachedText = FileStore.readTextByName(NPStringFog.decode(""));
		if (!TextUtils.isEmpty(cachedText)) {
			try {
				reports = new JSONArray(cachedText);
			} catch (JSONException ignored) {
				return mergeCrashRecord(context, reports, length, throwable);
			}
			// The raw text length, not the parsed array, feeds the size check in mergeCrashRecord.
			length = cachedText.length();
		}
		return mergeCrashRecord(context, reports, length, throwable);
	}

	/**
	 * Returns true only when enabled is set and either no context is available or PreferenceFlag
	 * is not enabled; both refusals log a reason and return false.
	 */
	private boolean shouldReport() {
		Context context;
		String message;
		if (!enabled) {
			message = NPStringFog.decode("");
		} else {
			context = ContextProvider.getContext(null);
			if (context == null || !PreferenceFlag.isEnabled(context)) {
				return true;
			}
			message = NPStringFog.decode("");
		}
		Logger2.debug(NPStringFog.decode(""), message);
		return false;
	}

	/**
	 * Synchronized so two callers cannot both capture and install; returns early if this handler
	 * is already the default or was registered before.
	 */
	public synchronized void register() {
		if (Thread.getDefaultUncaughtExceptionHandler() == this) {
			return;
		}
		if (registered) {
			return;
		}
		// Keeps the previous default so handleException can forward each exception to it after
		// reporting.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		registered = true;
	}

	private JSONArray mergeCrashRecord(Context context, JSONArray reports, int extraLength, Throwable throwable) {
		// Timestamp is wall-clock time corrected by the offset from Connectivity.getDelay.
		long reportTime = Connectivity.getDelay(context) + System.currentTimeMillis();
		StringWriter stringWriter = new StringWriter();
		throwable.printStackTrace(new PrintWriter(stringWriter));
		String stackInfo = stringWriter.toString();
		if (reports == null) {
			reports = new JSONArray();
		}
		try {
			JSONObject report = null;
			// Looks for an existing record whose stored stack trace text is identical; only the
			// first match is used.
			for (int i = 0; i < reports.length(); i++) {
				JSONObject candidate = reports.optJSONObject(i);
				if (candidate != null && stackInfo.equals(candidate.getString(NPStringFog.decode("")))) {
					report = candidate;
					break;
				}
			}
			if (report != null) {
				// Same stack trace already recorded: bump its count and time
				report.put(NPStringFog.decode(""), report.getInt(NPStringFog.decode("")) + 1);
				report.put(NPStringFog.decode(""), reportTime);
				return reports;
			}
			JSONObject packInfo = new JSONObject();
			packInfo.put(NPStringFog.decode(""), reportTime);
			packInfo.put(NPStringFog.decode(""), stackInfo);
			packInfo.put(NPStringFog.decode(""), getErrorName(throwable));
			packInfo.put(NPStringFog.decode(""), 1);
			packInfo.put(NPStringFog.decode(""), NetworkUtils.getOperatorName(context));
			PackageInfo info = PackageUtils.getPackageInfo(context, 1);
			if (info != null) {
				String appVersionName = info.versionName;
				if (appVersionName == null) {
					appVersionName = NPStringFog.decode("");
				}
				String appVersionCode = "" + info.versionCode;
				packInfo.put(NPStringFog.decode(""), appVersionName);
				packInfo.put(NPStringFog.decode(""), appVersionCode);
			}
			// Worked example: with 1,048,000 cached characters and a 600-character record, the sum
			// is 1,048,600, which is not below 1,048,576, so the record overwrites an existing
			// slot instead of growing the array.
			if (extraLength + packInfo.toString().length() < MAX_REPORT_LENGTH) {
				reports.put(packInfo);
				return reports;
			}
			// Too large to append: replace the oldest record
			long count = -1;
			// Picks the first record with the smallest value in that field; a record missing the
			// field reads as 0, and if no entry is an object, index 0 is overwritten.
			int targetIndex = 0;

			for (int j = 0; j < reports.length(); j++) {
				JSONObject report2 = reports.optJSONObject(j);
				if (report2 != null) {
					long c = report2.optLong(NPStringFog.decode(""));
					if (count == -1 || c < count) {
						count = c;
						targetIndex = j;
					}
				}
			}
			reports.put(targetIndex, packInfo);
		} catch (Throwable ignored) {
		}
		// A failure while building the record is swallowed here, and the array is returned as
		// modified so far.
		return reports;
	}

	/**
	 * Acts only on a change of state, persisting the new value through saveEnabled.
	 */
	public void disable(Context context) {
		if (enabled) {
			Logger2.info(NPStringFog.decode(""), NPStringFog.decode(""));
			enabled = false;
			saveEnabled(ContextProvider.getContext(context), enabled);
		}
	}

	/**
	 * Blocks on lock while TaskExecutor reports the named task as running. Zero means wait without
	 * limit, and negative values throw. A positive timeout is measured from entry: with 2000 ms,
	 * remaining = 2000 - elapsed, and the loop leaves once that reaches 0 or the task stops.
	 */
	public final void waitForCompletion(long timeout) throws InterruptedException {
		long currentTimeMillis;
		synchronized (lock) {
			currentTimeMillis = System.currentTimeMillis();
			if (timeout < 0) {
				throw new IllegalArgumentException(NPStringFog.decode(""));
			} else {
				if (timeout == 0) {
					while (TaskExecutor.isRunning(NPStringFog.decode(""))) {
						lock.wait(0);
					}
				} else {
					long elapsed = 0;
					while (TaskExecutor.isRunning(NPStringFog.decode(""))) {
						long remaining = timeout - elapsed;
						if (remaining <= 0) {
							break;
						}
						lock.wait(remaining);
						elapsed = System.currentTimeMillis() - currentTimeMillis;
					}
				}
			}
		}
	}

	/**
	 * Same pattern as disable: only a change from false is logged and persisted.
	 */
	public void enable(Context context) {
		if (!enabled) {
			enabled = true;
			Logger2.info(NPStringFog.decode(""), NPStringFog.decode(""));
			saveEnabled(ContextProvider.getContext(context), enabled);
		}
	}

	/**
	 * Writes through apply(), which commits asynchronously; any failure, including a null context,
	 * is ignored.
	 */
	private static void saveEnabled(Context context, boolean value) {
		try {
			context.getSharedPreferences(NPStringFog.decode(""), 0).edit().putBoolean(NPStringFog.decode(""), value).apply();
		} catch (Throwable ignored) {
		}
	}

	/**
	 * The crash is written to the cache before the upload task is scheduled so the task can find
	 * it; the two-second wait gives the upload a chance to run before the exception is handed to
	 * the previous handler.
	 */
	private void handleException(Thread thread, Throwable throwable) {
		if (shouldReport()) {
			String message = NPStringFog.decode("");
			String tag = NPStringFog.decode("");
			Logger2.debug(tag, message);
			reportCrash(throwable);
			try {
				CrashReportTask task = new CrashReportTask();
				TaskExecutor.execute(NPStringFog.decode(""), task);
				waitForCompletion(2000);
			} catch (Throwable error) {
				ErrorLogger.logThrowable(NPStringFog.decode(""), tag, error);
			}
		}
		Thread.UncaughtExceptionHandler previous = this.defaultHandler;
		// Forwarding is skipped when the previous handler is null or is this instance, which would
		// otherwise recurse.
		if (previous != this && previous != null) {
			previous.uncaughtException(thread, throwable);
		}
	}

	private void reportCrash(Throwable throwable) {
		if (!shouldReport()) {
			return;
		}
		// Without a context, the failure is only logged as an error and nothing is stored.
		Context context = ContextProvider.getContext(null);
		if (context != null) {
			JSONArray reports = buildCachedReports(context, throwable);
			// Overwrites the cache with the whole merged array, not just the new record.
			FileStore.writeJsonArray(NPStringFog.decode(""), reports);
		} else {
			Logger2.logError(NPStringFog.decode(""), NPStringFog.decode(""));
		}
	}

	public static void clearCachedReports(Context context) {
		FileStore.deleteByName(NPStringFog.decode(""));
	}

	private static boolean readEnabled(Context context) {
		try {
			return context.getSharedPreferences(NPStringFog.decode(""), 0).getBoolean(NPStringFog.decode(""), false);
		} catch (Throwable ignored) {
			return false;
		}
	}

	/**
	 * Uploads cached records on demand without waiting: a null context only logs a warning, no
	 * network returns silently, and a set PreferenceFlag logs and stops.
	 */
	public void reportNow(Context context) {
		String tag = NPStringFog.decode("");
		if (context == null) {
			Logger2.warn(tag, NPStringFog.decode(""));
		} else if (!NetworkUtils.isNetworkAvailable()) {
			return;
		} else {
			if (PreferenceFlag.isEnabled(context)) {
				Logger2.info(tag, NPStringFog.decode(""));
				return;
			}
			try {
				CrashReportTask task = new CrashReportTask();
				TaskExecutor.execute(NPStringFog.decode(""), task);
			} catch (Throwable error) {
				ErrorLogger.logThrowable(NPStringFog.decode(""), tag, error);
			}
		}
	}

	@Override 
	public void uncaughtException(Thread thread, Throwable throwable) {
		// A second exception on the thread already handling one is logged and dropped.
		if (this.handlingThread == Thread.currentThread()) {
			Logger2.logFatal(NPStringFog.decode(""), NPStringFog.decode(""));
			return;
		}
		this.handlingThread = Thread.currentThread();
		try {
			handleException(thread, throwable);
		} finally {
			// Cleared in finally so that later crashes on this thread are handled again, even if
			// handling threw.
			this.handlingThread = null;
		}
	}

	/**
	 * Holder idiom: the JVM creates the instance when this class is first initialized, on the
	 * first getInstance call, and class initialization runs that creation once even with
	 * concurrent callers.
	 */
	public static final class InstanceHolder {
		private static final CrashHandler instance = new CrashHandler();

		public static CrashHandler getInstance() {
			return instance;
		}
	}
}
