package cn.jiguang.cache;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.connect.ServiceHelper;
import cn.jiguang.core.BaseRecord;
import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.crypto.DataUtils;
import cn.jiguang.crypto.FileStore;
import cn.jiguang.dispatch.SendManager;
import cn.jiguang.dispatch.SessionManager;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log.InitManager;
import cn.jiguang.log2.Logger2;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.stat.ServiceRecord;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;
import cn.jiguang.task.BaseTask;
import cn.jiguang.task.TaskExecutor;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 流量统计类
 * 管理应用流量统计，包括计数、文件存储、限额检查等功能
 */
public class TrafficStats {

    private long dayCount; // 每天请求次数
    private long dayBytesIn; // 每天接收字节数
    private long dayBytesOut; // 每天发送字节数

	/**
	 * The four limits are static, so every caller shares them; initialize and applyConfig replace
	 * them only with positive values. Here 300 * 1024 * 1024 = 314572800 bytes.
	 */
	public static long maxDayBytes = 300 * 1024 * 1024; // 每天最大字节数，300M
	public static long maxDayCount = 7000; // 每天最大请求次数
	/**
	 * The monthly defaults are 104857600 bytes (100 * 1024 * 1024) and 3000 requests, checked
	 * against the sum of the month's bytes in and out.
	 */
	public static long maxMonthBytes = 100 * 1024 * 1024;
	public static long maxMonthCount = 3000;
	/**
	 * Passed as the first string to AndroidUtils.b in saveConfig; nothing in this class assigns
	 * it.
	 */
	public static String statsKey = "";
	/**
	 * Null means initialize has never got past the enabled check; once set to true, later
	 * initialize(false) calls return at once.
	 */
	private Boolean initialized;
	private long monthCount;
	private long monthBytesIn;
	private long monthBytesOut;
	/**
	 * Together with saveIntervalMs this throttles updateCounters: logging, the lastSaveTime update
	 * and checkLimits run only when at least 3000 ms have passed since the last such run.
	 */
	private long lastSaveTime = 0; // 上次检查限额的时间
	private long saveIntervalMs = 3 * 1000; // 检查限额的间隔，3秒
	/**
	 * Taken once when the singleton is built; methods that accept a Context parameter still read
	 * preferences through this field.
	 */
	private Context context = ContextProvider.getContext();
	/**
	 * Cached day document: loaded lazily by getTodayStats, replaced after each merge, and cleared
	 * then reloaded by resetIfNewPeriod when the day changes.
	 */
	private JSONObject statsJson;
	/**
	 * In-memory copy of the last reset marker; once positive it is preferred over the stored value
	 * in resetIfNewPeriod.
	 */
	private long resetMarker;

    /**
     * The first getInstance call therefore loads the limits and counters from preferences.
     */
    private TrafficStats() {
        initialize(false);
    }
    
    /**
     * 获取单例实例
     * @return TrafficStats实例
     */
    public static TrafficStats getInstance() {
        // The nested holder's static field is built when the holder class is first initialised,
        // which the JVM does once, so all callers share one instance.
        return InstanceHolder.getInstance();
    }
    
    /**
     * 单例持有者类
     */
    public final static class InstanceHolder {
        private final static TrafficStats INSTANCE = new TrafficStats();

        public static TrafficStats getInstance() {
        	
            return INSTANCE;
        }
    }

    /**
     * 初始化统计数据
     * @param retryIfFailed 为true时即使已初始化也重新读取
     */
    public void initialize(boolean retryIfFailed) {

        // When stats are disabled, this returns before initialized is set, so a later
        // initialize(false) can still load once stats are enabled.
        if (!PreferenceStore.getConfig(context, Setting.statsEnabled())){
            return;
        }

        // With retryIfFailed false, only the first call that gets past the enabled check loads
        // anything; passing true forces the limits and counters to be read again.
        if (!retryIfFailed && initialized != null) {
            return;
        }
        initialized = true;

		// A stored value of zero or below leaves the current limit as it is. For example, a stored
		// day count of 0 keeps 7000, while 5000 replaces it.
		long dayCountLimit = PreferenceStore.getConfig(context, Setting.longSettingT());
		if (dayCountLimit > 0) {
			maxDayCount = dayCountLimit;
		}

		long dayBytesLimit = PreferenceStore.getConfig(context, Setting.longSettingU());
		if (dayBytesLimit > 0) {
			maxDayBytes = dayBytesLimit;
		}

		long monthCountLimit = PreferenceStore.getConfig(context, Setting.longSettingV());
		if (monthCountLimit > 0) {
			maxMonthCount = monthCountLimit;
		}

		long monthBytesLimit = PreferenceStore.getConfig(context, Setting.longSettingW());
		if (monthBytesLimit > 0) {
			maxMonthBytes = monthBytesLimit;
		}

		String tag = NPStringFog.decode("");
		Logger2.log(tag, NPStringFog.decode("") + maxDayCount + NPStringFog.decode("") + maxDayBytes);
		Logger2.log(tag, NPStringFog.decode("") + maxMonthCount + NPStringFog.decode("") + maxMonthBytes);

		// Counters are restored from preferences so that counts kept in earlier runs carry on from
		// where they stopped.
		this.dayCount = PreferenceStore.getConfig(context, Setting.dayCount());
		dayBytesIn = PreferenceStore.getConfig(context, Setting.dayBytesIn());
		dayBytesOut = PreferenceStore.getConfig(context, Setting.dayBytesOut());
		this.monthCount = PreferenceStore.getConfig(context, Setting.monthCount());
		monthBytesOut = PreferenceStore.getConfig(context, Setting.monthBytesOut());
		monthBytesIn = PreferenceStore.getConfig(context, Setting.monthBytesIn());


		Logger2.log(tag, NPStringFog.decode("") + this.dayCount + NPStringFog.decode("") + dayBytesIn
				+ NPStringFog.decode("") + dayBytesOut);
		Logger2.log(tag, NPStringFog.decode("") + this.monthCount + NPStringFog.decode("") + monthBytesOut
				+ NPStringFog.decode("") + monthBytesIn);

		// The reset runs before saveConfig, so a counter left over from an earlier day is zeroed
		// before it is sent.
		resetIfNewPeriod();
		saveConfig();
	}

	/**
	 * 应用服务器返回的配置
	 * @param msg 配置消息字符串
	 */
	public void applyConfig(String msg) {
		// Reads six counters and four limits from a JSON object. Each is applied only when it is
		// above zero, so this path can raise or replace values but never set them to zero. The new
		// values stay in memory and are not written to PreferenceStore here. Malformed JSON is
		// swallowed and leaves every field unchanged.
		String prefix = NPStringFog.decode("");
		try {
			// 读取配置，只采用大于0的值
			JSONObject json = new JSONObject(msg);
			Logger2.info(NPStringFog.decode(""), prefix + json);

			long dayCount = json.optLong(NPStringFog.decode(""));
			if (dayCount > 0) {
				this.dayCount = dayCount;
			}

			long dayBytesOut = json.optLong(NPStringFog.decode(""));
			if (dayBytesOut > 0) {
				this.dayBytesOut = dayBytesOut;
			}

			long dayBytesIn = json.optLong(NPStringFog.decode(""));
			if (dayBytesIn > 0) {
				this.dayBytesIn = dayBytesIn;
			}

			long maxDayCount = json.optLong(NPStringFog.decode(""));
			if (maxDayCount > 0) {
				this.maxDayCount = maxDayCount;
			}

			long maxDayBytes = json.optLong(NPStringFog.decode(""));
			if (maxDayBytes > 0) {
				this.maxDayBytes = maxDayBytes;
			}

			long monthCount = json.optLong(NPStringFog.decode(""));
			if (monthCount > 0) {
				this.monthCount = monthCount;
			}

			long monthBytesIn = json.optLong(NPStringFog.decode(""));
			if (monthBytesIn > 0) {
				this.monthBytesIn = monthBytesIn;
			}

			long monthBytesOut = json.optLong(NPStringFog.decode(""));
			if (monthBytesOut > 0) {
				this.monthBytesOut = monthBytesOut;
			}

			long maxMonthCount = json.optLong(NPStringFog.decode(""));
			if (maxMonthCount > 0) {
				this.maxMonthCount = maxMonthCount;
			}

			long maxMonthBytes = json.optLong(NPStringFog.decode(""));
			if (maxMonthBytes > 0) {
				this.maxMonthBytes = maxMonthBytes;
			}
		} catch (Throwable e) {
			// ignore
		}
	}



	/**
	 * 进程名与包名不同时，发送当前计数和限额
	 */
	public void saveConfig() {
		String prefix = NPStringFog.decode("");
		try {

			// Runs only when the current process name differs from the package name. In the
			// process whose name equals the package name, nothing is sent.
			if (!context.getPackageName().equals(cn.jiguang.aw.AndroidUtils.getProcessName( context))) {
				// The six counters and four limits are put into one JSON object, which is
				// serialised and passed with statsKey to AndroidUtils.b.
				JSONObject json = new JSONObject();
				json.put(NPStringFog.decode(""), dayCount);
				json.put(NPStringFog.decode(""), dayBytesOut);
				json.put(NPStringFog.decode(""), dayBytesIn);
				json.put(NPStringFog.decode(""), maxDayCount);
				json.put(NPStringFog.decode(""), maxDayBytes);
				json.put(NPStringFog.decode(""), monthCount);
				json.put(NPStringFog.decode(""), monthBytesIn);
				json.put(NPStringFog.decode(""), monthBytesOut);
				json.put(NPStringFog.decode(""), maxMonthCount);
				json.put(NPStringFog.decode(""), maxMonthBytes);

				Logger2.info(NPStringFog.decode(""), prefix + json);
				cn.jiguang.aw.AndroidUtils.b( context, statsKey, json.toString());
			}
		} catch (Throwable e) {
			// ignore
		}
	}

	/**
	 * 距上次上报超过一天时，上报昨天的统计数据
	 */
	public void uploadIfDue() {
		// On the first call there is no stored time, so now is stored instead; the first upload
		// therefore waits at least a full day.
		long lastReportTime = PreferenceStore.getConfig(context, Setting.lastReportTime());
		if (0 == lastReportTime) {
			lastReportTime = System.currentTimeMillis();
			PreferenceStore.putValues(context, Setting.lastReportTime().setDefaultValue(lastReportTime));
		}
		String message = NPStringFog.decode("") + lastReportTime + NPStringFog.decode("");
		String tag = NPStringFog.decode("");
		Logger2.log(tag, message);
		long timeNow = System.currentTimeMillis();
		Logger2.log(tag, NPStringFog.decode("") + timeNow);
		// 86400000 ms is 24 hours. For example, a report stored at 10:00 blocks any call until
		// 10:00 the next day.
		if (timeNow - lastReportTime < 86400000L) {
			Logger2.log(tag, NPStringFog.decode(""));
			return;
		}
		Logger2.log(tag, NPStringFog.decode(""));
		reportYesterdayStats();
	}

	/**
	 * 在后台任务中上报昨天的统计数据
	 */
	private void reportYesterdayStats() {
		// Runs on TaskExecutor and locks on TrafficStats.class, the same lock the merge task uses,
		// so reading the previous day's file does not overlap a write.
		BaseTask task = new BaseTask() {
			@Override
			public void execute() {
				String prefix = NPStringFog.decode("");
				try {
					synchronized (TrafficStats.class) {
						Logger2.log(NPStringFog.decode(""), NPStringFog.decode(""));
						JSONObject yesterdayStats = getYesterdayStats();
						Logger2.log(NPStringFog.decode(""), prefix + yesterdayStats);
						// lastReportTime moves forward only when the document holds the expected
						// key and the send call returns without throwing; otherwise the next
						// uploadIfDue tries again.
						if (yesterdayStats != null && yesterdayStats.has(NPStringFog.decode(""))) {
							Logger2.log(NPStringFog.decode(""), NPStringFog.decode(""));
							cn.jiguang.aa.b_2.a(context, yesterdayStats, NPStringFog.decode(""));
							PreferenceStore.putValues(context,
									Setting.lastReportTime().setDefaultValue(System.currentTimeMillis()));
						}
					}
				} catch (Throwable e) {
					String tag = NPStringFog.decode("");
					// A failure is logged and lastReportTime stays unchanged, so the upload is
					// retried on a later call.
					ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), tag);
				}
			}
		};
		TaskExecutor.execute(NPStringFog.decode(""), task);
	}

	/**
	 * 检查每月的上传流量和上传次数是否超限
	 */
	public boolean checkMonthlyQuota(Context context) {
		// Disabled stats mean no limit, so true is returned. Preferences are read through
		// this.context, while the parameter is used only for error reporting.
		if (!PreferenceStore.getConfig(this.context, Setting.statsEnabled())){
			return true;
		}

		resetIfNewPeriod();
		String tag = NPStringFog.decode("");
		String suffix = NPStringFog.decode("");

		// 月请求次数
		if (monthCount > maxMonthCount) {
			String errorMessage = NPStringFog.decode("") + maxMonthCount + suffix;
			Logger2.info(tag, errorMessage);
			ServiceHelper.ErrorReporter.reportError(context, 1409, errorMessage);
			return false;
		}

		// 月上传 & 下载字节数
		if (monthBytesIn + monthBytesOut > maxMonthBytes) {
			String errorMessage = NPStringFog.decode("") + maxMonthBytes + suffix;
			Logger2.info(tag, errorMessage);
			ServiceHelper.ErrorReporter.reportError(context, 1410, errorMessage);
			return false;
		}

		return true;
	}

	/**
	 * Works like checkMonthlyQuota on the daily counters, but it only logs and reports no error
	 * code. The parameter is unused.
	 */
	public boolean checkDailyQuota(Context context) {
        if (!PreferenceStore.getConfig(this.context, Setting.statsEnabled())){
            return true;
        }

		resetIfNewPeriod();
		String suffix = NPStringFog.decode("");
		String tag = NPStringFog.decode("");

		if (dayCount > maxDayCount) {
			Logger2.info(tag, NPStringFog.decode("") + maxDayCount + suffix);
			return false;
		} else if (dayBytesOut + dayBytesIn > maxDayBytes) {
			Logger2.info(tag, NPStringFog.decode("") + maxDayBytes + suffix);
			return false;
		}
		return true;
	}
    
    /**
     * 更新统计计数
     * @param bytesIn 接收字节数
     * @param bytesOut 发送字节数
     * @param count 请求次数
     * @param name 统计名称
     */
    private void updateCounters(long bytesIn, long bytesOut, long count, String name) {
		// The reset runs first, so bytes and counts go into the current day's counters. A name
		// holding the marker substring updates the monthly counters; any other name, including
		// null or empty, updates the daily ones.
		resetIfNewPeriod();
		long timeNow = System.currentTimeMillis();
		boolean bSave = (timeNow - lastSaveTime) >= saveIntervalMs;
		String tag = NPStringFog.decode("");
		if (!TextUtils.isEmpty(name)&&name.contains(NPStringFog.decode(""))){
			monthCount += count;
			monthBytesOut += bytesOut;
			monthBytesIn += bytesIn;
			// The counters are persisted on every call, even when the throttle then returns early,
			// so no count is lost between checks.
			PreferenceStore.putValues(context, Setting.monthCount().setDefaultValue(monthCount));
			PreferenceStore.putValues(context, Setting.monthBytesIn().setDefaultValue(monthBytesIn));
			PreferenceStore.putValues(context, Setting.monthBytesOut().setDefaultValue(monthBytesOut));
			if(bSave) {
				Logger2.info(tag,
						NPStringFog.decode("") + monthBytesOut);
				Logger2.info(tag,
						NPStringFog.decode("") + monthBytesIn);
				Logger2.info(tag,NPStringFog.decode("") + monthCount);
			} else {
				// Inside the throttle window this returns before lastSaveTime and checkLimits.
				// After a check at 0 ms, a call at 2500 ms returns here, while one at 3200 ms goes
				// on to checkLimits.
				return;
			}
		}else {
			dayCount +=count;
			dayBytesOut +=bytesOut;
			dayBytesIn+=bytesIn;
			PreferenceStore.putValues(context, Setting.dayCount().setDefaultValue(dayCount));
			PreferenceStore.putValues(context, Setting.dayBytesOut().setDefaultValue(dayBytesOut));
			PreferenceStore.putValues(context, Setting.dayBytesIn().setDefaultValue(dayBytesIn));
			if(bSave) {
				Logger2.info(tag,
						NPStringFog.decode("") + dayBytesIn);
				Logger2.info(tag,
						NPStringFog.decode("") + dayBytesOut);
				Logger2.info(tag,NPStringFog.decode("") + dayCount);
			} else {
				return;
			}
		}


		// Because lastSaveTime starts at 0, the first update after the instance is built always
		// reaches checkLimits.
		lastSaveTime = System.currentTimeMillis();

		// 检查是否超过限制
		checkLimits();
	}

	/**
	 * 保存统计文件
	 * @param context 应用上下文
	 * @param json 统计数据JSON
	 */
	private void saveStatsFile(Context context, JSONObject json) {
		try {
			// The file sits under the app files directory and is named by today's formatted date
			// plus a suffix. The whole JSON document is written each time; a null document is
			// written as an empty string.
			File statsDir = new File(context.getFilesDir() + NPStringFog.decode(""));
			if (!statsDir.exists()) {
				statsDir.mkdirs();
			}
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(NPStringFog.decode(""));
			String today = sdf.format(cal.getTime());
			File statsFile = new File(statsDir, today + NPStringFog.decode(""));
			if (!statsFile.exists()) {
				statsFile.createNewFile();
			}
			FileStore.writeText(statsFile, json != null ? json.toString() : "");

			// 清理超过15天的文件
			File[] files = statsDir.listFiles();
			// Cleanup runs only when the folder holds more than 15 entries. It deletes entries
			// whose name parses to a date more than 15 days before today. Names that cannot be
			// parsed get Long.MAX_VALUE and are deleted too. DateFormat.parse(String) stops at the
			// end of the pattern, so a trailing suffix does not stop the date from being read.
			if (files != null && files.length > 15) {
				for (File file : files) {
					long diffDays = daysBetween(today, file.getName());
					if (diffDays > 15) {
						FileStore.deleteRecursive(file);
					}
				}
			}
		} catch (IOException e) {
			// ignore
		}
	}

	/**
	 * 计算两个日期之间的天数差
	 * @param date1 日期1
	 * @param date2 日期2
	 * @return 天数差，解析失败时为Long.MAX_VALUE
	 */
	private long daysBetween(String date1, String date2) {
		// The result is date1 minus date2 in whole days, truncated by integer division. A file 17
		// days older than today gives 17; a newer file gives a negative number and is kept.
		long partition;
		try {
			DateFormat sdf = new SimpleDateFormat(NPStringFog.decode(""));
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sdf.parse(date1));
			long time1 = calendar.getTimeInMillis();
			calendar.setTime(sdf.parse(date2));
			long time2 = calendar.getTimeInMillis();
			partition = (time1 - time2) / (24 * 60 * 60 * 1000);
		} catch (Exception e) {
			// Long.MAX_VALUE makes a name that cannot be parsed count as the oldest possible date.
			partition = Long.MAX_VALUE;
		}
		return partition;
	}

    /**
     * 记录请求事件
     * @param name 请求名称
     * @param label 请求标签
     * @param endTime 结束时间
     */
    public void recordRequestEvent(String name , String label , long endTime){
        ServiceRecord serviceRecord = new ServiceRecord(context);
        serviceRecord.setName( name);
        serviceRecord.setLabel( label);
        serviceRecord.setEndTime( endTime);
        // Each record counts as one event through an elapsed value of 1.
        serviceRecord.setElapsed(1L);
        sendRecord( serviceRecord);
    }

    /**
     * 记录上传事件
     * @param name 上传名称
     * @param label 上传标签
     * @param uploadSize 上传大小
     */
    public void recordUploadEvent(String name , String label , long uploadSize){
        ServiceRecord serviceRecord = new ServiceRecord(context);
        serviceRecord.setName( name);
        serviceRecord.setLabel( label);
        // The upload size is carried in the record's start-time field.
        serviceRecord.setStartTime( uploadSize);
        serviceRecord.setElapsed(1L);
        sendRecord( serviceRecord);
    }

    /**
     * 记录下载事件
     * @param name 下载名称
     * @param label 下载标签
     * @param downloadSize 下载大小
     */
    public void recordDownloadEvent(String name , String label , long downloadSize){
        ServiceRecord serviceRecord = new ServiceRecord(context);
        serviceRecord.setName( name);
        serviceRecord.setLabel( label);
        // The download size is carried in the end-time field. No elapsed value is set here, unlike
        // the other record builders.
        serviceRecord.setEndTime( downloadSize);
        sendRecord( serviceRecord);
    }

    /**
     * 根据Bundle中的数据记录事件
     * @param bundle 事件数据
     */
    public void recordEvent(Bundle bundle){
		// Missing keys give null strings and zero longs. A null name makes normalizeUrl throw, and
		// the event is then silently dropped.
		try{
			String name = bundle.getString(NPStringFog.decode(""));
			long startTime = bundle.getLong(NPStringFog.decode(""));
			long endTime = bundle.getLong(NPStringFog.decode(""));
			String label = bundle.getString(NPStringFog.decode(""));
			ServiceRecord serviceRecord = new ServiceRecord(context);
			serviceRecord.setName( normalizeUrl( name));
			serviceRecord.setLabel( label);
			serviceRecord.setStartTime( startTime);
			serviceRecord.setEndTime( endTime);
			serviceRecord.setElapsed(1L);
			sendRecord( serviceRecord);
		}catch (Throwable e){
			// ignore
		}
    }

    /**
     * 发送记录
     * @param abstractStatEntity 抽象统计实体
     */
    private void sendRecord(BaseRecord abstractStatEntity){
		try{
			Bundle bundle = new Bundle();
			JSONObject jsonObject = abstractStatEntity.toJson();
			// When AndroidUtils.b(context) returns true, the record JSON is dispatched through
			// InitManager and not merged here.
			if(cn.jiguang.aw.AndroidUtils.b( context)){
				bundle.putString(NPStringFog.decode(""), jsonObject.toString());
				InitManager.dispatchAction( context, NPStringFog.decode(""), bundle);
				return;
			}
			// The call goes through the singleton, which is this same instance.
			TrafficStats.getInstance().mergeUploadedStats(jsonObject.toString());

		}catch (Throwable e){
			// ignore
		}
    }
    
    /**
     * 构造HTTP请求记录
     * @param httpRequest HTTP请求
     * @param inHtml 为true时使用完整URL和请求参数长度
     */
    public void recordRequest(HttpRequest httpRequest , boolean inHtml){
    	try {
			String url;
			long sendByte;

			// 获取请求最终url和大小
			if (inHtml) {
				// In this mode the size is the length of the request parameter bytes.
				url = httpRequest.getUrl();
				sendByte = httpRequest.getParas().length;
			} else {
				// In this mode the URL is split at a separator. The first part is kept as the URL,
				// and the byte length of the second part is the size. With no separator the size
				// is -1, and any parts after the second are not counted. getBytes uses the
				// platform default charset.
				String[] split = httpRequest.getUrl().split(NPStringFog.decode(""));
				url = split[0];
				sendByte = split.length > 1 ? split[1].getBytes().length : -1;
			}

			recordUploadEvent( normalizeUrl( url), httpRequest.getType(), sendByte);

		} catch (Throwable e) {
			// ignore
		}
    }
    
    /**
     * 统计响应
     * @param httpRequest HTTP请求
     * @param inHtml 为true时使用完整URL
     * @param response HTTP响应
     */
    public void recordResponse(HttpRequest httpRequest  ,boolean inHtml , HttpResponse response){

		// Unlike recordRequest, there is no try block here, so an exception from the request or
		// response reaches the caller.
		String url = inHtml ? httpRequest.getUrl() : httpRequest.getUrl().split(NPStringFog.decode(""))[0];

		// 网络请求返回数据量
		long reqSize = TextUtils.isEmpty( response.getResponseBody()) ? 0 : response.getResponseBody().getBytes().length;

		// 返回请求url和返回数据大小
		recordDownloadEvent( normalizeUrl( url), httpRequest.getType(), reqSize);
	}

	/**
	 * The synchronized method guards only the scheduling of the task. The merge itself runs later
	 * on TaskExecutor under the TrafficStats.class lock. When stats are disabled, the input is
	 * dropped.
	 */
	public synchronized void mergeUploadedStats(final String json) {
        if (!PreferenceStore.getConfig(context, Setting.statsEnabled())){
            return;
        }

        // 在后台任务中处理
        TaskExecutor.execute(NPStringFog.decode(""),
                new BaseTask() {
                    @Override
                    public void execute() {
						String prefix = NPStringFog.decode("");
                        try {
							synchronized (TrafficStats.class) {
								// The record key is read from the top level and the counts from a
								// nested item object. A missing item object makes optString throw,
								// and that failure is logged by the catch below.
								JSONObject result = new JSONObject(json);
								String recordKey = result.optString(NPStringFog.decode(""));
								JSONObject itemJson = result.optJSONObject(NPStringFog.decode(""));
								String name = itemJson.optString(NPStringFog.decode(""));
								String label = itemJson.optString(NPStringFog.decode(""));
								long count = itemJson.optLong(NPStringFog.decode(""));
								long bytesIn = itemJson.optLong(NPStringFog.decode(""));
								long bytesOut = itemJson.optLong(NPStringFog.decode(""));
								Logger2.log(NPStringFog.decode(""), prefix + result);

								// 先累加计数
								updateCounters(bytesIn, bytesOut, count, name);

								// 获取当天的统计数据
								JSONObject statsJson = getTodayStats();

								JSONArray records;
								if (statsJson != null && statsJson.has(NPStringFog.decode(""))) {
									records = statsJson.optJSONArray(NPStringFog.decode(""));
								} else {
									statsJson = new JSONObject();
									statsJson.put(NPStringFog.decode(""), NPStringFog.decode(""));
									records = new JSONArray();
								}
								boolean added = false;
								// 遍历records中的每一个元素
								for (int i = 0; i < records.length(); i++) {
									JSONObject obj = records.optJSONObject(i);
									if (obj != null && TextUtils.equals(recordKey, obj.optString(NPStringFog.decode("")))) {
										JSONObject storedItem = obj.optJSONObject(NPStringFog.decode(""));
										if (storedItem != null) {
											String storedName = storedItem.optString(NPStringFog.decode(""));
											String storedLabel = storedItem.optString(NPStringFog.decode(""));
											long storedBytesIn = storedItem.optLong(NPStringFog.decode(""));
											long storedBytesOut = storedItem.optLong(NPStringFog.decode(""));
											long storedCount = storedItem.optLong(NPStringFog.decode(""));
											if (TextUtils.equals(name, storedName) && TextUtils.equals(storedLabel, label)) {
												storedItem.put(NPStringFog.decode(""), storedBytesIn + bytesIn);
												storedItem.put(NPStringFog.decode(""), storedBytesOut + bytesOut);
												storedItem.put(NPStringFog.decode(""), storedCount + count);
												added = true;
												break;
											}
										}
									}
								}
								// With no match, two fields of the incoming object are set to
								// empty strings, and the whole object is appended as a new record.
								if (!added){
									// 没有找到相同的记录时，追加到数组的末尾作为新的元素
									result.put(NPStringFog.decode(""),"");
									result.put(NPStringFog.decode(""),"");
									records.put(result);
								}
								statsJson.put(NPStringFog.decode(""), records);
								// The cache is replaced and the whole document is rewritten to
								// today's file on every merge.
								TrafficStats.this.statsJson = statsJson;


								saveStatsFile( context, TrafficStats.this.statsJson);
							}
                        } catch (Throwable e) {
							String tag = NPStringFog.decode("");
							ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), tag);
                        }
                    }

        });
    }
    /**
     * URL规范化处理
     * @param url 原始URL
     * @return 规范化后的URL
     */
    private String normalizeUrl(String url) {
		// The fragments are checked in order and the first match wins, so moving a branch can
		// change the result. Matches map to fixed names or to an empty string, and a URL matching
		// none is returned unchanged. A null URL throws.
		if (url.contains(NPStringFog.decode(""))) {
			return NPStringFog.decode("");
		} else if (url.contains(NPStringFog.decode(""))) {
			return NPStringFog.decode("");
		} else if (url.contains(NPStringFog.decode(""))) {
			return NPStringFog.decode("");
		} else if (url.contains(NPStringFog.decode(""))) {
			return NPStringFog.decode("");
		} else if (url.contains(NPStringFog.decode(""))) {
			return NPStringFog.decode("");
		} else if (url.contains(NPStringFog.decode(""))) {
			return NPStringFog.decode("");
		} else if (url.contains(NPStringFog.decode(""))) {
			return NPStringFog.decode("");
		} else if (url.contains(NPStringFog.decode(""))) {
			return NPStringFog.decode("");
		} else if (url.contains(NPStringFog.decode(""))) {
			return NPStringFog.decode("");
		} else if (url.contains(NPStringFog.decode(""))) {
			return "";
		} else if (url.contains(NPStringFog.decode(""))) {
			return "";
		} else if (url.contains(NPStringFog.decode(""))) {
			return "";
		} else if (url.contains(NPStringFog.decode(""))) {
			return "";
		} else if (url.contains(NPStringFog.decode(""))) {
			return "";
		} else if (url.contains(NPStringFog.decode(""))) {
			return "";
		} else if (url.contains(NPStringFog.decode(""))) {
			return "";
		} else if (url.contains(NPStringFog.decode(""))) {
			return "";
		} else if (url.contains(NPStringFog.decode(""))) {
			return "";
		} else if (url.contains(NPStringFog.decode(""))) {
			return "";
		} else if (url.contains(NPStringFog.decode(""))) {
			return "";
		} else if (url.contains(NPStringFog.decode(""))) {
			return "";
		} else if (url.contains(NPStringFog.decode(""))) {
			return "";
		} else if (url.contains(NPStringFog.decode(""))) {
			return "";
		} else if (url.contains(NPStringFog.decode(""))) {
			return "";
		} else if (url.contains(NPStringFog.decode(""))) {
			return "";
		} else if (url.startsWith(NPStringFog.decode(""))) {
			return "";
		} else {
			return url;
		}
	}
    /**
     * 获取当天的统计数据
     * @return 当天的统计数据JSON
     */
    private JSONObject getTodayStats() {
		// readStatsFile returns an empty string on failure, and parsing it throws. null is then
		// returned and statsJson stays null, so the next call reads the file again.
		try {
			if (statsJson == null){
				statsJson = new JSONObject(readStatsFile(context, false));
			}
			return statsJson;
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * 获取昨天的统计数据
	 */
	private JSONObject getYesterdayStats() {
		try {
			// The previous day's document is read from its file on each call and never cached.
			return new JSONObject(readStatsFile(context, true));
		} catch (Throwable e) {
			return null;
		}
	}
	
	/**
	 * 检查是否超过限制
	 */
	private void checkLimits() {
		String tag = NPStringFog.decode("");
		// A daily breach saves the config and stops all sending through SendManager. A monthly
		// breach saves the config and posts a session action. Both can happen in one call, which
		// runs saveConfig twice.
		if (dayCount > maxDayCount || dayBytesOut + dayBytesIn > maxDayBytes) {
			Logger2.info(tag, NPStringFog.decode("") + (dayCount > maxDayCount));
			Logger2.info(tag, NPStringFog.decode("") + (dayBytesOut + dayBytesIn > maxDayBytes));
			this.saveConfig();
			SendManager.getInstance().stopAll(context);
		}
		if (monthCount > maxMonthCount || monthBytesIn + monthBytesOut > maxMonthBytes) {
			Logger2.info(tag, NPStringFog.decode("") + (monthCount > maxMonthCount));
			Logger2.info(tag, NPStringFog.decode("") + (monthBytesIn + monthBytesOut > maxMonthBytes));
			this.saveConfig();
			SessionManager.getInstance().post(context, NPStringFog.decode(""),  null);
		}
	}
	
	/**
	 * 检查新周期，重置统计数据
	 */
	private void resetIfNewPeriod() {
		// Locks on this, not on TrafficStats.class. The reset happens whenever the marker differs
		// from the start of today in milliseconds, or is zero as on a first run. It zeroes both
		// the daily and the monthly counters.
		String newMarkerPrefix = NPStringFog.decode("");
		String oldMarkerPrefix = NPStringFog.decode("");
		synchronized (this){
			long resetMarker = PreferenceStore.getConfig(context, Setting.resetMarker());
			if (this.resetMarker > 0) {
				resetMarker = this.resetMarker;
			}
			long marker = DataUtils.startOfDayMillis();
			// For example, a marker holding the start of yesterday differs from today's start, so
			// the counters are reset; a repeat call on the same day returns here.
			if (resetMarker != 0 && resetMarker == marker) {
				return;
			}
			Logger2.info(NPStringFog.decode(""), oldMarkerPrefix + resetMarker);
			Logger2.info(NPStringFog.decode(""), newMarkerPrefix + marker);
			Logger2.info(NPStringFog.decode(""), NPStringFog.decode(""));
			dayCount = 0;
			dayBytesIn = 0;
			dayBytesOut = 0;
			monthCount = 0;
			monthBytesOut = 0;
			monthBytesIn = 0;
			// The marker is stored in preferences and in memory, so later calls on the same day
			// return early without reading it again.
			PreferenceStore.putValues(context, Setting.resetMarker().setDefaultValue(marker));
			this.resetMarker = marker;
			PreferenceStore.putValues(context, Setting.dayCount().setDefaultValue(dayCount));
			PreferenceStore.putValues(context, Setting.dayBytesOut().setDefaultValue(dayBytesOut));
			PreferenceStore.putValues(context, Setting.dayBytesIn().setDefaultValue(dayBytesIn));
			PreferenceStore.putValues(context, Setting.monthCount().setDefaultValue(monthCount));
			PreferenceStore.putValues(context, Setting.monthBytesIn().setDefaultValue(monthBytesIn));
			PreferenceStore.putValues(context, Setting.monthBytesOut().setDefaultValue(monthBytesOut));
			// 重新读取文件中的数据
			statsJson=null;
			statsJson = getTodayStats();
		}

	}

	/**
	 * Builds the file path from the files directory, a formatted date and a suffix. With isYester
	 * set, the date is moved back one day through Calendar, which also handles month and year
	 * boundaries. Any failure is logged and an empty string is returned.
	 */
	private String readStatsFile(Context context, boolean isYester) {
		try {
			Calendar cal = Calendar.getInstance();
			if (isYester){
				cal.add(Calendar.DAY_OF_MONTH, -1); // 减去一天
			}
			SimpleDateFormat sdf = new SimpleDateFormat(NPStringFog.decode(""));
			String yesterday = sdf.format(cal.getTime());

			File statsDir = new File(context.getFilesDir() + NPStringFog.decode(""));
			File statsFile = new File(statsDir, yesterday + NPStringFog.decode(""));
			return  FileStore.readText(statsFile);

		} catch (Throwable e) {
			String tag = NPStringFog.decode("");
			ErrorLogger.logException(NPStringFog.decode(""), tag, e);
		}
		return "";
	}
}
