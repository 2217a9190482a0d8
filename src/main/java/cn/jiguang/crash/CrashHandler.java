/*
 * Catches uncaught exceptions process-wide, turns them into JSON reports, saves each report to a
 * file and uploads it in the background. install makes the singleton the default
 * uncaught-exception handler and keeps the previous one, so uncaughtException can report first and
 * then pass the crash on. Reports are written to disk before the upload is queued. A file is
 * deleted only when the upload callback returns code 0, so unsent reports stay on disk and
 * sendCachedReports can resend them later. sendSessionReport follows the same write-then-send path
 * for a session packet.
 */
package cn.jiguang.crash;

import android.content.Context;

import cn.jiguang.api.ReportCallBack;

import cn.jiguang.task.BaseTask;
import cn.jiguang.task.TaskExecutor;
import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.crypto.DateUtils;
import cn.jiguang.crypto.FileStore;
import cn.jiguang.cache4.ReportUploader;
import cn.jiguang.crypto.NetworkUtils;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;
import cn.jiguang.uuid.ErrorInfo;
import cn.jiguang.uuid.RecordInfo;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;
import java.io.FilenameFilter;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	/**
	 * Created eagerly when the class loads; the private constructor makes this the only instance,
	 * reached through getInstance.
	 */
	private static CrashHandler instance = new CrashHandler();
	/**
	 * The handler that was the default before install; uncaughtException forwards each crash to it
	 * after reporting, unless it is null or this object.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler = null;
	private volatile boolean installed = false;
	/**
	 * Path of the most recently written report; reportException and the session task both
	 * overwrite it, which is why sendReport takes the path as an argument instead of reading this
	 * field.
	 */
	private String reportPath;
	private ReportStore dataStore = new ReportStore();
	/**
	 * Thread currently inside uncaughtException, or null; used to detect a crash raised by that
	 * same thread while it is still reporting.
	 */
	private volatile Thread handlingThread;

	private CrashHandler() {}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Synchronized so two callers cannot both capture the default handler. Returns early if this
	 * object is already the default or a previous call succeeded. installed is never reset, so if
	 * another handler later replaces this one, calling install again does not reinstall it.
	 */
	public synchronized void install() {
		Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));

		if (Thread.getDefaultUncaughtExceptionHandler() == this) {
			return;
		}

		if (installed)
			return;

		// Must be read before this object is set as the default, otherwise the chained handler
		// would be this object itself.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

		installed = true;
	}

	/**
	 * Schedules a delayed scan of a directory under the app's files dir and hands every matching
	 * JSON report to sendReport, which deletes each one after a successful upload.
	 */
	public void sendCachedReports(Context context) {
		final Context context1 = context;
		BaseTask action = new BaseTask() {
			@Override
			public void execute() {
				String storagePath = context.getFilesDir().getAbsolutePath() + File.separator;
				String reportDir = NPStringFog.decode("");
				File file = new File(storagePath + reportDir);
				// A missing, non-directory or inaccessible folder means there is nothing to
				// resend.
				if ((!file.exists()) || (!file.isDirectory()) || (!file.canWrite()) || (!file.canRead()))
					return;
				File[] files = file.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						return name.endsWith(NPStringFog.decode(""));
					}
				});
				for (File saveFile : files) {
					String reportPath = reportDir + File.separator + saveFile.getName();
					// Files that do not parse to a JSON object are skipped and left on disk.
					JSONObject report = FileStore.readJsonObject(reportPath);
					if (report != null) {
						sendReport(context1, report, reportPath);
					}
				}
			}
		};
		TaskExecutor.executeDelayed(NPStringFog.decode(""), action, 10 * 1000);
	}

	public void sendSessionReport(Context ctx) {
		Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
		// Runs on the caller's thread before the task is queued, so the record info read inside
		// the task comes from a prepared store.
		dataStore.prepare();
		final Context context = ctx;
		BaseTask action = new BaseTask() {
			@Override
			public void execute() {
                String logPrefix = NPStringFog.decode("");
				try {
					JSONObject root;
					JSONArray reports;
					JSONObject header;
					RecordInfo recordInfo = dataStore.getRecordInfo();
					root = new JSONObject();
					root.put(NPStringFog.decode(""), ReportBuilder.buildSdkInfo(false));
					reports = new JSONArray();

					JSONObject packet;
					packet = new JSONObject();
					header = ReportBuilder.buildMessage(NPStringFog.decode(""));
					packet.put(NPStringFog.decode(""), header);
					packet.put(NPStringFog.decode(""), ReportBuilder.buildHeader(context, recordInfo));
                    reports.put(packet);

					root.put(NPStringFog.decode(""), reports);
					root.put(NPStringFog.decode(""), NPStringFog.decode(""));
					Logger2.debug(NPStringFog.decode(""), logPrefix + root.toString());
					// The packet is saved before the upload is queued, so if sending fails or
					// never runs, the file remains for sendCachedReports.
					reportPath = buildReportPath();
					FileStore.writeJsonObject(reportPath, root);
					sendReport(context, root, reportPath);
				} catch (Throwable ignored) {
				}
            }
		};
		TaskExecutor.execute(NPStringFog.decode(""),action);
	}

	public void sendReport(Context context, final JSONObject report, final String reportPath) {
        final String TAG = NPStringFog.decode("");
		if (context == null) {
			Logger2.info(TAG, NPStringFog.decode(""));
			return;
		}

		// Without a network nothing is queued and the saved file is kept, to be resent by a later
		// sendCachedReports call.
		if (!NetworkUtils.isNetworkAvailable()) {
			return;
		}

		try {
			BaseTask action = new BaseTask() {
				@Override
				public void execute() {
					ReportUploader.sendWithCallback(context, report, new ReportCallBack() {

						@Override
						public void onFinish(int code) {
							// the cached file is only removed once the upload succeeded
							if (code == 0) {
								FileStore.deleteByName(reportPath);
							}
						}
					});
				}

			};
			// Only scheduling failures are caught here; the upload itself runs later on the
			// executor.
			TaskExecutor.execute(NPStringFog.decode(""),action);
		} catch (Throwable t) {
			ErrorLogger.e(NPStringFog.decode(""), TAG, t);
		}
	}

	public void reportException(Throwable ex) {
        String logPrefix = NPStringFog.decode("");

		Context mContext = ContextProvider.getContext(null);
        String TAG = NPStringFog.decode("");
		if (mContext == null) {
			Logger2.info(TAG, NPStringFog.decode(""));
			return;
		}

		// The alert goes out before the remote-config check, so it is sent even when full
		// reporting is disabled.
		ReportBuilder.sendAlert(mContext, ex);

		if (!RemoteConfig.isConfigEnabled()) {
			return;
		}
		try {
			JSONObject report = buildReport(mContext, ex);
			if (report != null) {
				Logger2.debug(TAG, logPrefix + report.toString());
				this.reportPath = buildReportPath();
				// When called from uncaughtException, this write happens synchronously on the
				// crashing thread, before the previous default handler runs; only the upload is
				// queued, and the saved file is what sendCachedReports can pick up later.
				FileStore.writeJsonObject(this.reportPath, report);
				sendReport(mContext, report, this.reportPath);
			}
		} catch (Throwable ignored) {
		}
	}

	public void handleException(Thread thread, Throwable ex) {
		Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
		reportException(ex);
	}

	private String buildReportPath() {
		StringBuilder reportPath = new StringBuilder();
        reportPath.append(NPStringFog.decode(""));
        reportPath.append(File.separator);
        reportPath.append(DateUtils.formatNow());
        reportPath.append(NPStringFog.decode(""));
		return reportPath.toString();
	}

    @Override
	public void uncaughtException(Thread t, Throwable ex) {
        String TAG1 = NPStringFog.decode("");
		String TAG = NPStringFog.decode("");
		Logger2.debug(TAG, TAG1);
		// a crash while this thread is already being handled is ignored to avoid recursion
		if (this.handlingThread == Thread.currentThread()) {
			Logger2.warn(TAG, NPStringFog.decode(""));
			return;
		}
		// Set before reporting and cleared in finally, so the guard also covers anything the
		// chained handler throws back on this thread.
		this.handlingThread = Thread.currentThread();
		try {
			reportException(wrapThrowable(t, ex));
			// The original exception, not the wrapper, is passed on; the comparison with this
			// prevents forwarding to itself.
			if ((this.defaultHandler != this) && (this.defaultHandler != null))
				this.defaultHandler.uncaughtException(t, ex);
		} finally {
			this.handlingThread = null;
		}
	}

    private Throwable wrapThrowable(Thread thread, Throwable ex) {
        ErrorInfo errorInfo = new ErrorInfo();
        // When ThrowableReporter meets this wrapper, it attributes the exception to thread rather
        // than the current thread and leaves the frame list's ANR flag unset.
        errorInfo.setAnr(false);
        errorInfo.setDescription(NPStringFog.decode(""));
		return new AnrThrowable(errorInfo, ex, thread);
	}
    
    /**
     * Builds a root holding two packets. The first carries the crash details from
     * ReportBuilder.buildReport; the second carries a header built from the record info flagged as
     * a crash. Returns null when the crash details are null or empty, or when any step throws (the
     * message is then logged), and reportException then skips writing and sending.
     */
    private JSONObject buildReport(Context mContext, Throwable ex) {
        String STORE_KEY_HEADER = NPStringFog.decode("");
        String STORE_KEY_BODY = NPStringFog.decode("");
        try {
            JSONObject root = new JSONObject();
            root.put(NPStringFog.decode(""), NPStringFog.decode(""));
            JSONArray reports = new JSONArray();
            JSONObject packet = new JSONObject();
            JSONObject header = ReportBuilder.buildReport(mContext, ex);
            if (header == null || header.length() == 0) return null;
            packet.put(STORE_KEY_BODY, ReportBuilder.buildMessage(NPStringFog.decode("")));
            packet.put(STORE_KEY_HEADER, header);
            reports.put(packet);
            root.put(NPStringFog.decode(""), ReportBuilder.buildSdkInfo(true));
            packet = new JSONObject();
            RecordInfo recordInfo = dataStore.getRecordInfo();
            // Flags the record info as a crash before its header is built, so the second packet
            // reflects it.
            recordInfo.put(RecordInfo.RecordType.CRASH, "", true);
            packet.put(STORE_KEY_BODY, ReportBuilder.buildMessage(NPStringFog.decode("")));
            packet.put(STORE_KEY_HEADER, ReportBuilder.buildHeader(mContext, recordInfo));
            reports.put(packet);
            // put all in root
            root.put(NPStringFog.decode(""), reports);
            return root;
        } catch (Throwable t) {
            String message = NPStringFog.decode("") + t.getMessage();
            Logger2.errorForced(NPStringFog.decode(""), message);
        }
        return null;
    }
}
