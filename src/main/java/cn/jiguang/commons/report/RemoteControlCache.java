package cn.jiguang.commons.report;

import android.text.TextUtils;
import android.util.SparseArray;

import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The remote control: per-action limits fetched from the server like ReportConfigCache, cached for a day.
 * With none fetched nor stored, no action has limits, so ActionLimiter lets none run.
 **/
final class RemoteControlCache extends CachedValue<RemoteControlSnapshot> {

    private static final String firstUrl = ByteDecoder.decode(new byte[]{});
    private static final String secondUrl = ByteDecoder.decode(new byte[]{});
    private static final RemoteControlCache INSTANCE = new RemoteControlCache();

    private RemoteControlCache() {
        super(NPStringFog.decode(""), PathConstants.configDir, 86400000L, NPStringFog.decode(""));
    }

    static RemoteControlCache getInstance() {
        return INSTANCE;
    }

    // The limits of one action, from the fetched or stored remote control.
    CounterStats getItem(int actionId) {
        RemoteControlSnapshot snapshot = cache.get();
        if (snapshot == null) {
            loadFromDisk();
            snapshot = cache.get();
        }
        return snapshot == null ? null : snapshot.get(actionId);
    }

    CounterStats getCounterStats(int actionId) {
        return getItem(actionId);
    }

    @Override
    public final HttpRequestConfig buildRequest(String url, JSONObject params) {
        if (params == null) {
            return null;
        }
        HttpRequestConfig request = new HttpRequestConfig(url);
        request.setBodyText(AesCipher.encrypt(params.toString(), CipherSettings.key));
        return request;
    }

    @Override
    public final RemoteControlSnapshot parse(String content) {
        String tag = NPStringFog.decode("");
        try {
            JSONObject json = new JSONObject(AesCipher.decrypt(content, CipherSettings.key));
            JSONArray list = json.optJSONArray(NPStringFog.decode(""));
            if (list == null) {
                return null;
            }
            SparseArray<CounterStats> items = new SparseArray<>(list.length());
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                CounterStats stats = new CounterStats();
                stats.setCount(item.optInt(NPStringFog.decode("")));
                stats.setStartTime(item.optInt(NPStringFog.decode("")));
                stats.setEndTime(item.optInt(NPStringFog.decode("")));
                stats.setDuration(item.optInt(NPStringFog.decode("")));
                stats.setSize(item.optInt(NPStringFog.decode("")));
                stats.setSuccessCount(item.optInt(NPStringFog.decode("")));
                stats.setFailCount(item.optInt(NPStringFog.decode("")));
                stats.setLastTime(item.optLong(NPStringFog.decode("")));
                stats.setExtra(item.optLong(NPStringFog.decode("")));
                stats.setRetryCount(item.optInt(NPStringFog.decode("")));
                items.put(stats.getCount(), stats);
            }
            return new RemoteControlSnapshot(items);
        } catch (Throwable th) {
            ErrorLogger.logError(th, new StringBuilder(NPStringFog.decode("")), tag);
            return null;
        }
    }

    @Override
    public final void init() {
        keys.clear();
        keys.add(firstUrl);
        keys.add(secondUrl);
    }

    @Override
    public final boolean isValid(RemoteControlSnapshot value) {
        return value != null;
    }

    @Override
    public final JSONObject buildParams() {
        String key = SettingsManager.getStoredKey();
        long time = SettingsManager.getInstance().getTime();
        if (TextUtils.isEmpty(key) || time <= 0) {
            return null;
        }
        try {
            JSONObject params = new JSONObject();
            params.put(NPStringFog.decode(""), key);
            params.put(NPStringFog.decode(""), time);
            return params;
        } catch (Throwable th) {
            return null;
        }
    }

    @Override
    public final RemoteControlSnapshot fetchValue() {
        return new RemoteControlSnapshot(new SparseArray<>());
    }
}
