/*
 * Collects the SDK's log lines and uploads packaged files to a server. readLogsSince reads the log
 * directory oldest file first and returns the lines newer than a given timestamp, saving the last
 * timestamp it read through SdkPrefs2. scheduleLogUpload and scheduleLogSync each schedule one
 * delayed background task. That task builds a file (a zip of a folder, or an encrypted copy of the
 * log file) and asks requestRemoteData for an upload URL by posting a signed JSON request to each
 * host in hostList in turn. It then sends the file with FileUploader and deletes it.
 * startWakeActivity opens a fixed package's launch intent with the uid and app key when the
 * wake-launch setting is on.
 */
package cn.jiguang.log2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.control.AppConfig;
import cn.jiguang.crypto.ByteStringDecoder;
import cn.jiguang.crypto.CommonUtils;
import cn.jiguang.crypto.DataUtils;
import cn.jiguang.crypto.FileStore;
import cn.jiguang.crypto.ReportSwitch;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.SdkPrefs2;
import cn.jiguang.store.Setting;
import cn.jiguang.task.BaseTask;
import cn.jiguang.task.TaskExecutor;
import cn.jiguang.upload.FileCipher;
import cn.jiguang.upload.FileUploader;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 日志文件的收集与上传
 */
public class LogUploader {
    /**
     * Each requestRemoteData call first hands this list to ReportSwitch.swapLeadingEntries and
     * then walks it in the resulting order.
     */
    private static final String primaryHost = ByteStringDecoder.decode(new byte[]{});
    private static final String backupHost = ByteStringDecoder.decode(new byte[]{});

    public static String uploadTag = "";

    private static LinkedList<String> hostList = new LinkedList<>();

    static {
        // Clearing before adding leaves exactly two entries, primary first, even if the class
        // initializer runs against an already filled list.
        hostList.clear();
        hostList.add(primaryHost);
        hostList.add(backupHost);
    }

    /**
     * Takes the first 23 characters as a timestamp and parses them with a fixed pattern in the
     * English locale, returning epoch milliseconds. It returns 0 for null, for lines of 23
     * characters or fewer, and for prefixes that do not parse. Callers read 0 as "no timestamp",
     * so a 10-character line such as a stack-trace fragment gives 0.
     */
    private static long parseLogTime(String line) {
        try {
            if (line != null && line.length() > 23) {
                String dateStr = line.substring(0, 23);
                SimpleDateFormat df = new SimpleDateFormat(NPStringFog.decode(""),
                        Locale.ENGLISH);
                Date date = df.parse(dateStr);
                return date != null ? date.getTime() : 0;
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return 0;
    }

    /**
     * Returns every line from the log files that is newer than lastTs, each followed by the
     * separator. It returns "" when the directory is missing. When something was collected, it
     * stores the timestamp of the last line read, so a later call with that stored value starts
     * after it.
     */
    public static String readLogsSince(Context context, long lastTs) {
        StringBuilder sb = new StringBuilder();
        String logDirPath = context.getFilesDir() + File.separator + ConnectionManager.dirName + File.separator;
        File logDir = new File(logDirPath);
        String tag = NPStringFog.decode("");

        if (!logDir.exists() || !logDir.isDirectory()) {
            Logger2.warn(tag, NPStringFog.decode("") + logDirPath);
            return "";
        }

        // 记录最后读到的一行日志的时间, 不论该行是否被采集
        long lastLineTs = lastTs;
        try {
            // listFiles can return null on an I/O error, which the check below turns into an empty
            // result.
            File[] logs = logDir.listFiles((dir, name) -> name.endsWith(NPStringFog.decode("")));

            if (logs != null && logs.length > 0) {
                // Sorting by ascending modification time reads older files first, so lastLineTs
                // ends at the last line of the newest file. Arrays.sort on objects is stable, so
                // files with equal times keep the listFiles order.
                Arrays.sort(logs, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        return Long.compare(f1.lastModified(), f2.lastModified());
                    }
                });

                for (File file : logs) {
                    // Try-with-resources closes each reader. An IOException in one file is logged
                    // and the loop moves on to the next file, keeping lastLineTs as far as it got.
                    try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            long ts = parseLogTime(line);
                            if (ts == 0) {
                                // 无时间的行 (如异常堆栈的续行) 属于上一行, 沿用其时间
                                ts = lastLineTs;
                            }
                            // Example with lastTs 1000 and line times 900, none, 1200, none. The
                            // first line is skipped, and the second inherits 900 and is skipped.
                            // The third and fourth (inheriting 1200) are appended, and lastLineTs
                            // ends at 1200. An untimed first line inherits lastTs itself and is
                            // skipped.
                            if (ts > lastTs) {
                                sb.append(line).append(NPStringFog.decode(""));
                            }
                            // Updated for skipped lines too, so it follows the last line read
                            // rather than the last line collected.
                            lastLineTs = ts;
                        }
                    } catch (IOException e) {
                        Logger2.warn(tag, NPStringFog.decode("") + e.getMessage());
                    }
                }
            }
        } catch (Throwable t) {
            ErrorLogger.logError(t, new StringBuilder(NPStringFog.decode("")), tag);
        }
        String logs = sb.toString();
        // The stored timestamp only changes when at least one line was collected. An empty result
        // leaves it as it was.
        if (!TextUtils.isEmpty(logs)) {
            SdkPrefs2.setLongValue(context, lastLineTs);
        }
        return logs;
    }

    /**
     * For each host, builds a JSON body with the app key, uid, a constant and the file name. The
     * signature is the uppercase hex hash of the uid string followed by the uppercase hex hash of
     * the stored token. The uid, a separator and the signature are URL-safe Base64 encoded into an
     * auth header. On HTTP 200 with code 2000 it returns a string from the data object, or "" when
     * that object is absent. It returns null when the uid is 0, the token is empty or the
     * signature or auth is empty. Otherwise it returns "". Callers test the result with
     * TextUtils.isEmpty, so null and "" act alike.
     */
    public static String requestRemoteData(Context context, String zipFileName) {
        String dataKey = NPStringFog.decode("");
        String headerValue = NPStringFog.decode("");
        String tag = NPStringFog.decode("");

        try {
            String appKey = AppConfig.getAppKey(context);
            if (TextUtils.isEmpty(appKey)) {
                Logger2.warn(tag, NPStringFog.decode(""));
                return "";
            }

            ReportSwitch.swapLeadingEntries(context, hostList);
            for (String host : hostList) {
                // The uid and token are read again for each host. A zero uid or an empty token
                // ends the whole call with null before any request is sent.
                long regId = cn.jiguang.d.CoreHelpers.getUid(context);
                if (regId == 0) {
                    Logger2.warn(tag, NPStringFog.decode(""));
                    return null;
                }

                String publicIp = cn.jiguang.d.CoreHelpers.getStoredToken(context);
                if (TextUtils.isEmpty(publicIp)) {
                    Logger2.warn(tag, NPStringFog.decode(""));
                    return null;
                }
                JSONObject jsonobject = new JSONObject();
                jsonobject.put(NPStringFog.decode(""), appKey);
                jsonobject.put(NPStringFog.decode(""), regId);
                jsonobject.put(NPStringFog.decode(""), NPStringFog.decode(""));
                jsonobject.put(NPStringFog.decode(""), zipFileName);

                String regIdStr = String.valueOf(regId);
                String sign = CommonUtils.hashUtf8ToHex(
                        regIdStr + CommonUtils.hashUtf8ToHex(publicIp).toUpperCase()).toUpperCase();
                if (TextUtils.isEmpty(sign)) {
                    return null;
                }
                String base64Str = regIdStr + NPStringFog.decode("") + sign;
                String auth = Base64.encodeToString(base64Str.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                if (TextUtils.isEmpty(auth)) {
                    return null;
                }
                Logger2.debug(tag, NPStringFog.decode("") + host + NPStringFog.decode("") + jsonobject.toString());
                HttpRequest request = new HttpRequest(host);
                request.setRequestProperty(NPStringFog.decode(""), headerValue);
                request.setRequestProperty(NPStringFog.decode(""), headerValue);
                request.setRequestProperty(NPStringFog.decode(""), NPStringFog.decode(""));
                request.setRequestProperty(NPStringFog.decode(""), appKey);
                request.setRequestProperty(NPStringFog.decode(""), NPStringFog.decode("") + auth);
                request.setRequestProperty(NPStringFog.decode(""), NPStringFog.decode(""));
                request.setBody(jsonobject.toString());
                HttpResponse response = HttpUtils.httpPost(context, request);
                int responseCode = response.getResponseCode();
                Logger2.debug(tag, NPStringFog.decode("") + responseCode);
                // A non-200 status moves on to the next host without reading the body.
                if (200 != responseCode) {
                    continue;
                }

                String result = response.getResponseBody();
                if (!TextUtils.isEmpty(result)) {
                    Logger2.debug(tag, NPStringFog.decode("") + result.length());
                    JSONObject resJson = new JSONObject(result);
                    // 2000 is the only reply code that yields a URL. A 200 reply with an empty
                    // body falls through to the next host.
                    if (resJson.optInt(NPStringFog.decode("")) == 2000) {
                        return resJson.optJSONObject(dataKey) != null ? resJson.optJSONObject(dataKey).optString(NPStringFog.decode("")) : "";
                    } else {
                        Logger2.warn(tag, NPStringFog.decode(""));
                        // A refused reply launches the wake activity with result false and the
                        // reply's string field as auth. The loop then still tries the next host.
                        startWakeActivity(context, false, "", resJson.optString(NPStringFog.decode("")));
                    }
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), tag);
        }

        // Reached when every host fails or an exception is caught.
        return "";
    }


    /**
     * The delay comes from the upload interval setting with a floor of 10 seconds, so 5 becomes 10
     * and 30 stays 30. It is passed in milliseconds. The task returns early for a zero uid, zips a
     * folder under the files directory into a file named from a prefix, the app label and the uid,
     * and then requests a URL. A successful upload deletes the whole source folder.
     */
    public static void scheduleLogUpload(Context context) {
        if (context == null) {
            return;
        }
        int interval = PreferenceStore.getConfig(context, Setting.uploadIntervalSetting()).intValue();
        int delay = interval <= 10 ? 10 : interval;

        BaseTask task = new BaseTask() {
            @Override
            public void execute() {
                String tag = NPStringFog.decode("");
                String namePrefix = NPStringFog.decode("");

                try {
                    long regId = cn.jiguang.d.CoreHelpers.getUid(context);
                    if (regId == 0) {
                        return;
                    }

                    String appCacheFolder = context.getFilesDir() + File.separator + NPStringFog.decode("");
                    String appLabel = cn.jiguang.aw.AndroidUtils.i(context);
                    final String zipFileName = namePrefix + appLabel + NPStringFog.decode("") + regId + NPStringFog.decode("");
                    String zipFileNamePath = context.getFilesDir() + File.separator + zipFileName;
                    DataUtils.zipPath(appCacheFolder, zipFileNamePath);

                    File zipFile = new File(zipFileNamePath);
                    if (!zipFile.getParentFile().exists()) {
                        Logger2.debug(tag, NPStringFog.decode(""));
                        return;
                    }

                    // A missing or empty zip ends the task here, before any server request.
                    if (!zipFile.exists() || zipFile.length() == 0) {
                        Logger2.debug(tag, NPStringFog.decode(""));
                        return;
                    }

                    String url = LogUploader.requestRemoteData(context, zipFileName);
                    if (TextUtils.isEmpty(url)) {
                        Logger2.debug(tag, NPStringFog.decode(""));
                    } else {
                        boolean ret = FileUploader.uploadFile(context, url, zipFile);
                        if (ret) {
                            File appFolder = new File(appCacheFolder);
                            FileStore.deleteRecursive(appFolder);
                        }
                    }

                    // The zip is deleted after the upload attempt whether it succeeded or not. The
                    // early returns and a thrown exception skip this line.
                    zipFile.delete();
                } catch (Throwable e) {
                    ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), tag);
                }
            }
        };

        TaskExecutor.schedule(NPStringFog.decode(""), task, delay * 1000);
    }

    /**
     * Does nothing when the wake-launch setting is off. Otherwise it puts the uid, app key, pkg,
     * auth and result as extras on a fixed package's launch intent and starts it.
     */
    public static void startWakeActivity(Context context, boolean result, String pkg, String auth) {
        Boolean flag = PreferenceStore.getConfig(context, Setting.wakeLaunchSetting());
        if (!flag) {
            return;
        }

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(NPStringFog.decode(""));
        intent.putExtra(NPStringFog.decode(""), cn.jiguang.d.CoreHelpers.getUid(context));
        intent.putExtra(NPStringFog.decode(""), AppConfig.getAppKey(context));
        intent.putExtra(NPStringFog.decode(""), pkg);
        intent.putExtra(NPStringFog.decode(""), auth);
        intent.putExtra(NPStringFog.decode(""), result);
        context.startActivity(intent);
    }

    /**
     * Uses the same delay rule through Math.max. Level 0 schedules nothing, and level 2 or higher
     * needs the active flag. Level 1 always proceeds: level 2 inactive returns, level 2 active
     * schedules, level 1 inactive schedules. The task encrypts the log file with the app key into
     * a copy, requests a URL and uploads the copy.
     */
    public static void scheduleLogSync(Context context) {
        if (context == null) {
            return;
        }
        int interval = PreferenceStore.getConfig(context, Setting.uploadIntervalSetting()).intValue();
        int logLevel = SdkPrefs2.getLevel(context);
        boolean isWake = SdkPrefs2.isActive(context);
        int delay = Math.max(interval, 10);

        String syncTag = NPStringFog.decode("");
        Logger2.debug(syncTag, NPStringFog.decode("") + delay + NPStringFog.decode("") + isWake + NPStringFog.decode("") + logLevel);

        if (logLevel == 0) {
            Logger2.debug(syncTag, NPStringFog.decode(""));
            return;
        }
        if (logLevel >= 2 && !isWake) {
            Logger2.debug(syncTag, NPStringFog.decode(""));
            return;
        }

        BaseTask task = new BaseTask() {
            @Override
            public void execute() {
                String tag = NPStringFog.decode("");
                String recreatedPrefix = NPStringFog.decode("");
                String createdPrefix = NPStringFog.decode("");
                String namePrefix = NPStringFog.decode("");

                try {
                    long regId = cn.jiguang.d.CoreHelpers.getUid(context);
                    if (regId == 0) {
                        return;
                    }

                    String appCacheFolder = context.getFilesDir() + File.separator + ConnectionManager.dirName + File.separator;
                    String filePath = appCacheFolder + ConnectionManager.fileName;
                    File logFile = new File(filePath);
                    if (!logFile.getParentFile().exists()) {
                        Logger2.debug(tag, NPStringFog.decode(""));
                        return;
                    }

                    // A missing or empty log file ends the task before the encrypted copy is made.
                    if (!logFile.exists() || logFile.length() == 0) {
                        Logger2.debug(tag, NPStringFog.decode(""));
                        return;
                    }

                    String appLabel = cn.jiguang.aw.AndroidUtils.i(context);
                    final String logFileName = namePrefix + appLabel + NPStringFog.decode("") + regId + NPStringFog.decode("");
                    File encryptedLogFile = new File(appCacheFolder + logFileName);
                    String logMsg;

                    // The copy is always recreated empty, so FileCipher writes into a fresh file
                    // and nothing from an earlier run is left in it. The log message tells the two
                    // cases apart.
                    if (!encryptedLogFile.exists()) {
                        encryptedLogFile.createNewFile();
                        logMsg = createdPrefix + encryptedLogFile.getName();
                    } else {
                        encryptedLogFile.delete();
                        encryptedLogFile.createNewFile();
                        logMsg = recreatedPrefix + encryptedLogFile.getName();
                    }
                    Logger2.info(tag, logMsg);

                    FileCipher.encryptFile(AppConfig.getAppKey(context), logFile, encryptedLogFile);
                    // An empty encrypted copy is not uploaded, but it still reaches the delete
                    // below.
                    if (encryptedLogFile.length() == 0) {
                        Logger2.debug(tag, NPStringFog.decode(""));
                    } else {
                        String url = LogUploader.requestRemoteData(context, logFileName);
                        if (TextUtils.isEmpty(url)) {
                            Logger2.debug(tag, NPStringFog.decode(""));
                        } else {
                            boolean ret = FileUploader.uploadFile(context, url, encryptedLogFile);
                            if (ret) {
                                // The plain log is kept until JsonFormatter's counter reaches zero
                                // (WakeReporter.reportDisabled decrements it). The wake activity
                                // is launched with result true and the app label as pkg either
                                // way.
                                if (JsonFormatter.isCounterZero(context)) {
                                    logFile.delete();
                                }
                                LogUploader.startWakeActivity(context, ret, appLabel, "");
                            }
                        }
                    }
                    // The encrypted copy is removed after every attempt that gets this far.
                    encryptedLogFile.delete();
                } catch (Throwable e) {
                    ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), tag);
                }
            }
        };

        TaskExecutor.schedule(NPStringFog.decode(""), task, delay * 1000);
    }
}
