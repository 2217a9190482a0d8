/*
 * Builds an upload body from the cached crash records and sends it through ReportUploader, with
 * this task as the callback. execute gets the context, buildReportBody loads the cache and adds
 * the operator name and optional configuration, and onFinish deletes the cache only on status 0,
 * so records stay stored until an upload reports that status.
 */
package cn.jiguang.crash2;

import android.content.Context;

import cn.jiguang.api.ReportCallBack;
import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.crypto.NetworkUtils;
import cn.jiguang.control.ConfigManager;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;
import cn.jiguang.task.BaseTask;
import cn.jiguang.cache4.ReportUploader;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashReportTask extends BaseTask implements ReportCallBack {

	/**
	 * Returns null when no cached array is loaded, so execute sends nothing; a failure while
	 * adding fields is ignored, and the partly filled body is still returned.
	 */
	private JSONObject buildReportBody(Context context) {
		JSONArray cachedReports = CrashHandler.loadCachedReports(context);
		if (cachedReports == null) {
			return null;
		}
		JSONObject body = new JSONObject();
		try {
			body.put(NPStringFog.decode(""), cachedReports);
			body.put(NPStringFog.decode(""), NetworkUtils.getOperatorName(context));
			cn.jiguang.d.CoreHelpers.a(context, body, NPStringFog.decode(""));
			JSONObject extra = null;
			// The configuration value is attached only when it is a non-empty JSONObject.
			Object config = ConfigManager.getInstance().handleCode(68);
			if (config instanceof JSONObject) {
				extra = (JSONObject) config;
			}
			if (extra != null && extra.length() > 0) {
				body.put(NPStringFog.decode(""), extra);
			}
		} catch (Exception ignored) {
		}
		return body;
	}

	@Override
	public void execute() {
		String tag = NPStringFog.decode("");
		try {
			Context context = ContextProvider.getContext(null);
			if (context == null) {
				Logger2.warn(tag, NPStringFog.decode(""));
				return;
			}
			JSONObject reportBody = buildReportBody(context);
			if (reportBody != null) {
				ReportUploader.sendWithCallback(context, reportBody, this);
			}
		} catch (Throwable error) {
			ErrorLogger.logThrowable(NPStringFog.decode(""), tag, error);
		}
	}

	public CrashReportTask() {
		taskName = NPStringFog.decode("");
	}

	@Override
	public void onFinish(int i) {
		String prefix = NPStringFog.decode("");
		Logger2.warn(NPStringFog.decode(""), prefix + i);
		// Any other status leaves the cached file in place for a later task to read again.
		if (i == 0) {
			CrashHandler.clearCachedReports(ContextProvider.getContext(null));
		}
	}
}
