package cn.jiguang.cache3;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import cn.jiguang.log.ErrorLogger;
import cn.jiguang.commons.report.Logger2;
import cn.jiguang.r.ResultCode;
import cn.jiguang.r.VersionInfo;
import cn.jiguang.report.RequestHooks;
import cn.jiguang.report.RequestKeys;
import cn.jiguang.report.StatusReporter;
import cn.jiguang.crypto.ByteStringDecoder;
import cn.jiguang.util.IReportCallback;
import cn.jiguang.util.ByteCodec;
import cn.jiguang.util.CallbackFuture;
import cn.jiguang.util.HostRegistry;
import cn.jiguang.util.ListenerHolder;
import cn.jiguang.util.FieldConfig;
import cn.jiguang.util.ConnectionKey;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheManager {

    // 默认接口地址
    private static final String defaultUrl1 = ByteStringDecoder.decode(new byte[]{});
    // 默认接口备用地址
    private static final String defaultUrl2 = ByteStringDecoder.decode(new byte[]{});
    // 加密接口地址
    private static final String fallbackUrl1 = ByteStringDecoder.decode(new byte[]{});
    // 加密接口备用地址
    private static final String fallbackUrl2 = ByteStringDecoder.decode(new byte[]{});
    private static final String secondaryUrl1 = ByteStringDecoder.decode(new byte[]{});
    private static final String secondaryUrl2 = ByteStringDecoder.decode(new byte[]{});
    // 未加密时使用的地址列表
    private static LinkedList<String> defaultUrls = new LinkedList<>();
    // 加密时使用的地址列表
    private static LinkedList<String> fallbackUrls = new LinkedList<>();
    // 加密且 useSecondary 时使用的地址列表
    private static LinkedList<String> secondaryUrls = new LinkedList<>();

    static {
        defaultUrls.clear();
        fallbackUrls.clear();
        secondaryUrls.clear();
        defaultUrls.add(defaultUrl1);
        defaultUrls.add(defaultUrl2);
        fallbackUrls.add(fallbackUrl1);
        fallbackUrls.add(fallbackUrl2);
        secondaryUrls.add(secondaryUrl1);
        secondaryUrls.add(secondaryUrl2);
    }

    // 是否正在请求中
    private static final ConcurrentHashMap<Integer, Boolean> inProgress =
            new ConcurrentHashMap<>();
    // 是否加密
    private boolean encrypted = true;
    // 加解密key
    private String encryptKey = new String(new byte[]{});
    // 加解密向量
    private String encryptIv = new String(new byte[]{});

    // 构造函数
    private CacheManager() {
    }


    private File requestFile(Context context, int code, String url) {
        final String doneSuffix = NPStringFog.decode("");
        final String errorPrefix = NPStringFog.decode("");
        final String parseErrorPrefix = NPStringFog.decode("");
        final String decryptedPrefix = NPStringFog.decode("");
        final String responsePrefix = NPStringFog.decode("");
        final String encryptedPrefix = NPStringFog.decode("");
        final String requestPrefix = NPStringFog.decode("");
        final String urlPrefix = NPStringFog.decode("");
        final String startPrefix = NPStringFog.decode("");
        final String codePrefix = NPStringFog.decode("");
        final String TAG = NPStringFog.decode("");
        if (inProgress.putIfAbsent(code, Boolean.TRUE) != null) {
            Logger2.debug(TAG, codePrefix + code + NPStringFog.decode(""));
            return null;
        }
        int version = -1;
        try {
            Logger2.debug(TAG, startPrefix + code + NPStringFog.decode("") + url);
            version = getVersion(context, code);
            boolean versionCheck = isValidResponse(url);
            // 创建请求的JSON对象
            JSONObject params = new JSONObject();
            params.put(RequestKeys.KEY_CODE, code);
            if (versionCheck) {
                String getUrl = getUrl(context, code);
                // 检查是否有版本信息
                if (TextUtils.isEmpty(getUrl)) {
                    Logger2.warn(TAG, NPStringFog.decode(""));
                    return null;
                }
                params.put(RequestKeys.KEY_VERSION, getUrl);
            } else {
                // 添加版本到请求参数
                params.put(RequestKeys.KEY_VERSION, version);
            }

            String sv = CacheFileManager.getBundleString(code, 4);

            if (versionCheck) {
                String normalSv = normalize(sv);
                // 如果规范化后的版本信息不为空，则添加到请求参数
                if (!TextUtils.isEmpty(normalSv)) {
                    params.put(RequestKeys.KEY_BUNDLE_VERSION, normalSv);
                }
            } else {
                // 如果版本信息为空，则记录日志并返回null
                if (TextUtils.isEmpty(sv)) {
                    Logger2.debug(TAG, NPStringFog.decode(""));
                    return null;
                }
                // 将版本信息转换为整数并添加到请求参数
                try {
                    params.put(RequestKeys.KEY_BUNDLE_VERSION, Integer.parseInt(sv));
                } catch (Throwable e) {
                    Logger2.warn(TAG, parseErrorPrefix + e.getMessage());
                    return null;
                }
            }

            StatusReporter.getInstance().report(context, code, version, ResultCode.CODE_2001, 0, null);

            JSONArray keysArray = new JSONArray();
            keysArray.put(params);

            long installedAt = HostRegistry.queryLong(context);
            if (installedAt <= 0) {
                Logger2.debug(TAG, NPStringFog.decode(""));
                return null;
            }

            //app key
            String appKey = ByteCodec.getAppKey(context);
            String authToken = ByteCodec.loadAppKey(context);
            PackageInfo packageInfo = HostRegistry.getPackageInfo(context, 0);
            String appVersion = "";
            if (packageInfo != null) {
                appVersion = packageInfo.versionName; // 获取应用版本名称
            }
            String appName = "";
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                appName = context.getPackageManager().getApplicationLabel(applicationInfo).toString(); // 获取应用名称
            }

            JSONObject extraInfo = ListenerHolder.getInfo(context);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(RequestKeys.KEY_ITEMS, keysArray);
            jsonObject.put(RequestKeys.KEY_TIMESTAMP, System.currentTimeMillis());
            jsonObject.put(RequestKeys.KEY_APP_KEY, appKey == null ? "" : appKey);
            jsonObject.put(RequestKeys.KEY_INSTALLED_AT, installedAt);
            jsonObject.put(RequestKeys.KEY_TOKEN, authToken == null ? "" : authToken);
            jsonObject.put(RequestKeys.KEY_APP_VERSION, appVersion == null ? "" : appVersion);
            jsonObject.put(RequestKeys.KEY_APP_NAME, appName);
            jsonObject.put(RequestKeys.KEY_PACKAGE_NAME, context.getPackageName());
            jsonObject.put(RequestKeys.KEY_EXTRA, extraInfo == null ? "" : extraInfo);

            Logger2.debug(TAG, urlPrefix + url);
            String jsonString = jsonObject.toString();
            Logger2.debug(TAG, requestPrefix + jsonString); // 记录请求的JSON字符串
            if (encrypted) {
                jsonString = IReportCallback.encryptToBase64(jsonObject.toString().getBytes(), encryptKey, encryptIv);
                Logger2.debug(TAG, encryptedPrefix + jsonString); // 记录加密后的JSON字符串
                if (TextUtils.isEmpty(jsonString)) {
                    return null;
                }
            }

            String content = downloadWithFallback(context, url, jsonString, versionCheck); // 发送请求并获取响应内容
            Logger2.debug(TAG, responsePrefix + content); // 记录响应内容

            if (encrypted && !TextUtils.isEmpty(content)) {
                content = new String(IReportCallback.decryptBytes(content, encryptKey, encryptIv));
                Logger2.debug(TAG, decryptedPrefix.concat(content));
            }

            if (TextUtils.isEmpty(content)) {
                StatusReporter.getInstance().report(context, code, version, ResultCode.CODE_2001, 2, NPStringFog.decode(""));
                return null;
            }

            // 处理响应内容
            return handleResponse(context, code, version, content);

        } catch (Throwable e) {
            Logger2.error(TAG, errorPrefix + e.getMessage());
            StatusReporter.getInstance().report(context, code, version, ResultCode.CODE_2001, 2, e.getMessage());
        } finally {
            inProgress.remove(code);
            Logger2.debug(TAG, codePrefix + code + doneSuffix);
        }
        return null;
    }

    /**
     * 获取版本号：没有缓存文件时解析 getBundleString 返回的版本号，解析失败返回-1；
     * 有缓存文件时返回缓存信息中的版本号。
     * @param context 上下文
     * @param code    功能码
     * @return 版本号
     */
    public int getVersion(final Context context, final int code) {
        VersionInfo cacheInfo = CacheFileManager.getCacheInfo(context, code);
        File cacheFile = CacheFileManager.getCacheFile(context, code);
        if (cacheFile == null) {
            final String bundleString = CacheFileManager.getBundleString(code, 4);
            try {
                return Integer.parseInt(bundleString);
            } catch (Throwable e) {
                return -1;
            }
        } else {
            return cacheInfo.versionNumber;
        }
    }

    // 获取单例
    public static CacheManager getInstance() {
        return SingletonHolder.getInstance();
    }

    // 规范化版本信息。将输入的版本字符串转换为一般的版本号格式。
    private String normalize(String versionInfo) {
        if (TextUtils.isEmpty(versionInfo))
            return "";
        versionInfo = versionInfo.trim();
        if (VersionInfo.isVersionFormat(versionInfo)) {
            return versionInfo;
        }
        return VersionInfo.formatVersion(versionInfo);
    }


    private File handleResponse(Context context, int code, int version, String str) {
        final String msgKey = NPStringFog.decode("");
        final String TAG = NPStringFog.decode("");
        final String failPrefix = NPStringFog.decode("");
        JSONObject object = null;
        try {
            JSONObject resultJsonObject = new JSONObject(str);
            int resultCode = resultJsonObject.getInt(NPStringFog.decode(""));
            if (resultCode != 0) {
                Logger2.error(TAG, failPrefix + resultCode);
                Logger2.error(TAG, failPrefix + resultJsonObject.getString(msgKey));
                StatusReporter.getInstance().report(context, code, version, ResultCode.CODE_2001, 2, resultJsonObject.getString(msgKey));
                return null;
            } else {
                JSONArray dataArray = resultJsonObject.getJSONArray(NPStringFog.decode(""));
                object = dataArray.optJSONObject(0);
                if (object == null) {
                    StatusReporter.getInstance().report(context, code, version, ResultCode.CODE_2001, 2, NPStringFog.decode(""));
                }
            }
        } catch (Throwable e) {
            Logger2.error(TAG, NPStringFog.decode("") + e);
            StatusReporter.getInstance().report(context, code, version, ResultCode.CODE_2001, 2, e.getMessage());
        }

        if (object == null) {
            Logger2.error(TAG, NPStringFog.decode(""));
            return null;
        }
        // 解析 JSON 对象
        File file = null;
        String code_desc = null;
        boolean isSuccess = true;
        VersionInfo vf = VersionInfo.fromJson(object);
        if (vf != null) {
            // 获取版本信息类型，0：下载更新，3：清除缓存
            int count = vf.count;
            StatusReporter.getInstance().saveEnabled(context, vf.enabled);
            StatusReporter.getInstance().saveRequired(context, vf.required);
            if (count == 2) {
                Logger2.debug(TAG, NPStringFog.decode(""));
                file = CacheFileManager.getCachedFile(context, vf, true);
            } else if (count == 1) {
                Logger2.debug(TAG, NPStringFog.decode(""));
                file = CacheFileManager.getCachedFile(context, vf, true);
            } else if (count == 3) {
                // 发送空的更新信息
                clearCache(context, code);
                CacheFileManager.sendMessage(context, code, "", false);
            } else if (count == 0) {
                boolean status = checkLocalFile(vf, context);
                if (status) {
                    StatusReporter.getInstance().report(context, code, version, ResultCode.CODE_2000, 0, null);
                    StatusReporter.getInstance().report(context, code, version, ResultCode.CODE_2002, 0, null);
                    if (TextUtils.isEmpty(vf.date)) {
                        final String prefix = NPStringFog.decode("");
                        final String suffix = NPStringFog.decode("");
                        Logger2.debug(TAG, prefix + code + suffix);
                        StatusReporter.getInstance().report(context, code, version, ResultCode.CODE_2000, 2,
                                kotlin.collections.unsigned.a_2.m(code, prefix, suffix));
                        StatusReporter.getInstance().report(context, code, version, ResultCode.CODE_2002, 2,
                                kotlin.collections.unsigned.a_2.m(code, prefix, suffix));
                        return null;
                    }
                    file = downloadPackage(context, vf);
                    if (file == null || !file.exists()) {
                        StatusReporter.getInstance().report(context, code, version, ResultCode.CODE_2000, 2, NPStringFog.decode(""));
                    }
                }
            } else {
                Logger2.warn(TAG, NPStringFog.decode("") + count);
            }
            if (count > 3 || count < 0) {
                code_desc = kotlin.collections.unsigned.a_2.l(count, NPStringFog.decode(""));
                isSuccess = false;
            }
        } else {
            Logger2.debug(TAG, NPStringFog.decode("") + str);
            code_desc = NPStringFog.decode("");
            isSuccess = false;
        }
        StatusReporter.getInstance().report(context, code, version, ResultCode.CODE_2001, isSuccess ? 1 : 2, code_desc);
        return file;
    }

    // 使用回调请求
    private void requestWithCallback(final Context context, final int code, final String url, final RequestHooks.FileCallback callback,
                                     final RequestHooks.ScheduleListener listener, final boolean force) {
        final String intervalPrefix = NPStringFog.decode("");
        final String timestampPrefix = NPStringFog.decode("");
        final String TAG = NPStringFog.decode("");
        try {
            if (listener != null) {
                long currentTimeMillis = System.currentTimeMillis();
                SharedPreferences preferences = context.getSharedPreferences(NPStringFog.decode(""), Context.MODE_PRIVATE);

                long timestampKey = preferences.getLong(timestampPrefix + code, 0);
                long intervalKey = preferences.getLong(intervalPrefix + code, 60 * 60 * 24 * 1000);

                if (listener.intercept(context, force, currentTimeMillis, timestampKey, intervalKey, code, new Runnable() {
                    @Override
                    public void run() {
                        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                        requestFor(CacheManager.this, context, code, url, callback, listener, false);
                    }
                })) return;
            }
            // 请求文件
            File file = requestFile(context, code, url);
            if (file == null) {
                // 如果文件为空，记录日志
                Logger2.debug(TAG, NPStringFog.decode(""));
            }

            if (callback == null || callback.onFile(file)) {
                // 保存请求时间
                saveRequestTime(context, code, System.currentTimeMillis());
            }
        } catch (Throwable e) {
            final String exceptionStr = NPStringFog.decode("");
            Logger2.warn(TAG, exceptionStr + e.getMessage());
        }
    }

    // 检查是否已过期
    private boolean isExpired(Context context, int code) {
        final String LASTTIMEKEY = NPStringFog.decode("");
        SharedPreferences preferences = context.getSharedPreferences(LASTTIMEKEY, Context.MODE_PRIVATE);

        final String LEASTTIMEKEY = NPStringFog.decode("");
        long lastTime = preferences.getLong(LEASTTIMEKEY + code, 0);
        final String LOGINFO = NPStringFog.decode("");
        long timeInterval = preferences.getLong(LOGINFO + code, 60 * 60 * 24 * 1000);

        boolean isExpired = lastTime <= 0 || System.currentTimeMillis() > (lastTime + timeInterval);
        if (!isExpired) {
            final String LOGINFO2 = NPStringFog.decode("");
            String message = LOGINFO2 + ConnectionKey.formatTime(lastTime);
            final String TAG = NPStringFog.decode("");
            Logger2.debug(TAG, message);
        }
        return isExpired;
    }

    // 下载包
    private File downloadPackage(Context context, VersionInfo vf) {
        int version = getVersion(context, vf.code);
        File file = EncryptedFileCache.getFileForKey(context, vf.time, vf.code, vf.versionNumber);
        File downloaded = CallbackFuture.httpDownload(context, vf.date, 10000, file.getAbsolutePath());
        final String downloadPrefix = NPStringFog.decode("");
        final String TAG = NPStringFog.decode("");
        if (downloaded != null) {
            Logger2.debug(TAG, downloadPrefix + vf.date + NPStringFog.decode("") + file);
            StatusReporter.getInstance().report(context, vf.code, version, ResultCode.CODE_2002, 1, null);
            StatusReporter.getInstance().report(context, vf.code, version, ResultCode.CODE_2003, 0, null);
            // 获取文件的MD5
            String md5 = FieldConfig.fileDigest(file.getAbsolutePath());
            if (!TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(vf.time)) {
                // 写入本地缓存
                File file1 = CacheFileManager.getCacheFile(context, vf.code);

                CacheFileManager.sendMessage(context, vf.code, vf.rawJson, true);

                if (file1 != null && file1.exists()) {
                    // 删除旧的文件
                    Logger2.debug(TAG, NPStringFog.decode("") + file1.getAbsolutePath());
                    file1.delete();
                }
                Logger2.debug(TAG, NPStringFog.decode(""));
                StatusReporter.getInstance().report(context, vf.code, version, ResultCode.CODE_2003, 1, null);
            } else {
                // 记录校验失败的日志
                Logger2.debug(TAG, ErrorLogger.concat(NPStringFog.decode(""), md5, NPStringFog.decode("")) + vf.time);
                StatusReporter.getInstance().report(context, vf.code, version, ResultCode.CODE_2003, 2, NPStringFog.decode(""));
                // 删除文件
                file.delete();
            }
        } else {
            // 下载失败
            Logger2.warn(TAG, downloadPrefix + vf.date + NPStringFog.decode(""));
            StatusReporter.getInstance().report(context, vf.code, version, ResultCode.CODE_2002, 2, NPStringFog.decode(""));
        }
        if (file.exists()) {
            return file;
        }
        return null;
    }

    // 下载字符串
    private String downloadString(Context context, String url, String jsonData) {
        return CallbackFuture.httpPost(context, url, 10000, jsonData);
    }

    private String downloadWithFallback(
            Context context, String url, String jsonData, boolean useSecondary) {

        // 如果有指定url，直接下载
        if (!TextUtils.isEmpty(url)) {
            return downloadString(context, url, jsonData);
        }

        LinkedList<String> urls;

        // 根据请求类型选择url列表
        if (encrypted) {
            urls = useSecondary ? secondaryUrls : fallbackUrls;
        } else {
            urls = defaultUrls;
        }
        if (HostRegistry.readBooleanField() && HostRegistry.readList() != null && HostRegistry.readList().size() > 0) {
            urls = HostRegistry.readList();
        }
        // 调整url优先级
        shuffleHosts(context, urls);

        // 尝试url列表
        for (String currentUrl : urls) {
            String s = downloadString(context, currentUrl, jsonData);
            // 如果下载成功，返回结果
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
        }
        // url列表全部失败，仍用传入的url请求一次
        return downloadString(context, url, jsonData);
    }

    // 保存请求时间
    private void saveRequestTime(final Context context, final int code, final long timestamp) {
        final String LEASTTIMEKEY = NPStringFog.decode("");

        try {
            final String LASTTIMEKEY = NPStringFog.decode("");
            SharedPreferences preferences = context.getSharedPreferences(LASTTIMEKEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(LEASTTIMEKEY + code, timestamp);
            editor.apply();
        } catch (Throwable e) {
            // 忽略保存失败
        }
    }

    // 刷新并请求
    public void refresh(final Context context, final int code, final String url) {
        if (!isExpired(context, code)) {
            saveRequestTime(context, code, 0);
        }
        request(context, code, url, null, null, false);
    }

    // 请求并回调
    public void request(final Context context, final int code, final String url,
                        final RequestHooks.FileCallback callback, final RequestHooks.ScheduleListener listener, final boolean force) {
        // 检查是否已过期
        if (isExpired(context, code)) {
            requestWithCallback(context, code, url, callback, listener, force);
        }
    }

    /**
     * 在开关开启、列表至少有两项且首项不含特定标记时，交换列表前两项（直接修改传入的列表）。
     *
     * @param context 上下文
     * @param hostList host 的列表
     */
    private static void shuffleHosts(Context context, List<String> hostList) {
        boolean c = HostRegistry.queryActive(context) && hostList != null && hostList.size() >= 2 && !hostList.get(0).contains(NPStringFog.decode(""));
        if (c) {
            Collections.swap(hostList, 0, 1); // 交换第一位和第二位的元素
        }
    }

    // 请求并回调
    public static void requestFor(final CacheManager cacheManager, final Context context, final int code, final String url,
                                  final RequestHooks.FileCallback callback, final RequestHooks.ScheduleListener listener, final boolean force) {
        cacheManager.requestWithCallback(context, code, url, callback, listener, force);
    }

    // 删除文件
    private void deleteIfExists(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    // 检查文件本地
    private boolean checkLocalFile(final VersionInfo vf, final Context context) {
        final String LOGINFO = NPStringFog.decode("");
        final String TAG = NPStringFog.decode("");
        Logger2.debug(TAG, LOGINFO);
        File file = CacheFileManager.getCachedFile(context, vf, true);
        final String LOGINFO2 = NPStringFog.decode("");
        Logger2.debug(TAG, LOGINFO2 + file);
        // 本地缓存不为空，则写入本地缓存
        if (file != null) {
            CacheFileManager.sendMessage(context, vf.code, vf.rawJson, false);
            Logger2.debug(TAG, NPStringFog.decode("") + file.getAbsolutePath());
            return false;
        }
        return true;
    }

    // 清除缓存
    private void clearCache(Context context, int code) {
        File cacheFile = CacheFileManager.getCacheFile(context, code);
        deleteIfExists(cacheFile);
    }


    // 加密模式下，url 为空或包含特定标记时返回 true
    private boolean isValidResponse(String url) {
        if (!encrypted) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        return url.contains(NPStringFog.decode(""));
    }

    // 优先取缓存信息中的版本，否则取 getBundleString 的值，并规范化
    private String getUrl(final Context context, final int code) {
        final VersionInfo info = CacheFileManager.getCacheInfo(context, code);
        String url;
        if (info != null && !TextUtils.isEmpty(info.version)) {
            url = normalize(info.version);
        } else {
            url = CacheFileManager.getBundleString(code, 4);
            url = normalize(url);
        }
        return url;
    }

    // 单例持有类
    public static final class SingletonHolder {
        private static final CacheManager instance = new CacheManager();

        public static CacheManager getInstance() {
            return instance;
        }
    }
}
