/*
 * Keeps selected events in a process-wide map while the stored cacheUploaded flag is false and the
 * cacheSwitch setting is on, then hands them over once, in size-limited batches, and stores the
 * flag as true so collection stops. The record method filters incoming events, resolveMessage and
 * mapMessage turn the event's parameters into a message string, and cache stores that string with
 * a timestamp under a hash of the inputs. The refresh method calls flush, which takes a snapshot
 * of the map, splits it with splitByteBatches and passes each numbered batch to
 * cn.jiguang.aa.b_2.a. Work that starts on the main thread is moved to TaskExecutor, and every
 * public path catches Throwable so that no failure reaches the caller.
 */
package cn.jiguang.cache2;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import cn.jiguang.task.TaskExecutor;
import cn.jiguang.crypto.BundleUtils;
import cn.jiguang.crypto.CommonUtils;
import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single shared instance, reached through InstanceHolder. The pending map is static, so all
 * callers in the process share one queue.
 */
public class ReportCache {

    /**
     * Queued events keyed by the hashCode of their combined inputs. Each value is a JSONObject
     * with the message text and the time it was queued. Only cache adds entries, and only when the
     * key is absent, so the first occurrence and its timestamp are the ones kept.
     */
    private static final ConcurrentHashMap<Integer, Object> pending = new ConcurrentHashMap<>();
    private static String TAG = "";
    /**
     * In-memory copy of the stored cacheUploaded flag. Once it is true, record and refresh stop
     * queueing and flushing. It is volatile because flush can set it on a TaskExecutor thread
     * while other threads read it.
     */
    private volatile boolean enabled;
    /**
     * Last non-null context seen by resolveContext. It is used as the fallback when a caller
     * passes null.
     */
    private Context context;


    /**
     * Runs once, when InstanceHolder is first loaded. There is no caller context at that point, so
     * resolveContext falls back to the global context. If no context is found, enabled stays false
     * until refresh or record reads the stored flag.
     */
    private ReportCache() {
        Context context = resolveContext(null);
        if (context != null) {
            enabled = PreferenceStore.getConfig(context, Setting.cacheUploaded());
        }
    }


    public static ReportCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Entry point for uploading what has been queued. It re-reads both stored settings first,
     * because another path may have changed them since the last read.
     */
    public void refresh() {
        try {
            Context context = resolveContext(null);
            // Without a context the settings cannot be read, so nothing is flushed.
            if (context == null) {
                Logger2.debug(TAG, NPStringFog.decode(""));
                return;
            }
            enabled = PreferenceStore.getConfig(context, Setting.cacheUploaded());
            // cacheSwitch is boxed. If the stored value is ever null, unboxing it in the test
            // below throws, and the empty catch ends the call silently.
            Boolean cacheSwitch = PreferenceStore.getConfig(context, Setting.cacheSwitch());
            Logger2.debug(TAG, NPStringFog.decode("") + enabled);
            Logger2.debug(TAG, NPStringFog.decode("") + cacheSwitch);
            // A flush happens only while nothing has been uploaded yet and the switch is on. After
            // a successful flush, enabled is true and later calls stop here.
            if (!enabled && cacheSwitch) {
                // Off the main thread, the flush runs inline. On the main thread it is posted to
                // TaskExecutor so that the JSON building and batching do not block the UI.
                if ((Looper.getMainLooper().getThread() != Thread.currentThread())) {
                    flush(context);
                } else {
                    TaskExecutor.execute(NPStringFog.decode(""), new Runnable() {
                        @Override
                        public void run() {
                            // The anonymous Runnable uses the context resolved above. flush
                            // resolves it again, which also refreshes the cached field.
                            flush(context);
                        }
                    }, false);
                }

            }
        } catch (Throwable e) {
        }

    }


    /**
     * Called for each event. It decides whether the event is queued for the one-time upload. n is
     * the event number and processName, str, bundle and objArr are its parameters. None of this is
     * reported back to the caller.
     */
    public void record(Context context, final String processName, final int n, final String str, Bundle bundle, Object[] objArr) {
        // 18 号事件不缓存
        if (18 == n) {
            return;
        }
        // For the process named by this decoded constant, only events 70 and 71 continue. Every
        // other event number from that process returns at once, before any settings are read.
        if (NPStringFog.decode("").equals(processName) && 70 != n && 71 != n) {
            return;
        }
        try {
            context = resolveContext(context);
            if (context == null) {
                Logger2.debug(TAG, NPStringFog.decode(""));
                return;
            }
            // Continues only when AndroidUtils.b returns true for the resolved context.
            if (!cn.jiguang.aw.AndroidUtils.b(context)) {
                return;
            }
            // Both flags are re-read on every call, so a change to the stored settings takes
            // effect on the next event without restarting.
            enabled = PreferenceStore.getConfig(context, Setting.cacheUploaded());
            Boolean cacheSwitch = PreferenceStore.getConfig(context, Setting.cacheSwitch());
            Logger2.debug(TAG, NPStringFog.decode("") + enabled);
            Logger2.debug(TAG, NPStringFog.decode("") + cacheSwitch);
            // Queues only while nothing has been uploaded and the switch is on. This is the same
            // rule refresh uses for flushing, so queueing stops once the upload has been recorded.
            if (!enabled && cacheSwitch) {
                if ((Looper.getMainLooper().getThread() != Thread.currentThread())) {
                    cache(processName, n, str, bundle, objArr);
                } else {
                    // The queued task receives the value returned by BundleUtils.copyBundle
                    // instead of the caller's bundle object. objArr is still passed as the same
                    // array reference.
                    final android.os.Bundle bundlecopy = BundleUtils.copyBundle(bundle);
                    // The third argument is true for event numbers that are not in
                    // cn.jiguang.c.b_2.a and false for those that are.
                    TaskExecutor.execute(NPStringFog.decode(""), new Runnable() {
                        @Override
                        public void run() {
                            cache(processName, n, str, bundlecopy, objArr);
                        }
                    }, !cn.jiguang.c.b_2.a.contains(n));
                }

            }
        } catch (Throwable e) {
            Logger2.debug(TAG, NPStringFog.decode("") + e);
        }
    }


    /**
     * Resolves the message for one event and stores it in pending. Any exception, including a null
     * objArr that makes Arrays.asList in resolveMessage throw, is logged and the event is dropped.
     */
    private void cache(String processName, int n, String str, Bundle bundle, Object[] objArr) {
        try {
            String plainText = resolveMessage(processName, n, str, bundle, objArr);
            // An empty result from resolveMessage means the event is not one that is kept, so
            // nothing is stored.
            if (!TextUtils.isEmpty(plainText)) {
                String argsString = Arrays.toString(objArr);
                JSONObject bundlejosn = CommonUtils.bundleToJson(bundle);
                JSONObject pendingData = new JSONObject();
                pendingData.put(NPStringFog.decode(""), plainText);
                pendingData.put(NPStringFog.decode(""), System.currentTimeMillis());
                // The dedup key joins every input, with the bundle rendered as JSON and the
                // arguments rendered by Arrays.toString. The same event recorded twice gives the
                // same string, so the second call finds the key and leaves the first entry
                // untouched. Two different inputs whose strings share a hashCode also collide, and
                // the later one is dropped.
                String uniquestr = processName + n + str + bundlejosn + argsString;
                int uniquecode = uniquestr.hashCode();
                // containsKey followed by put keeps the earliest timestamp for a repeated event,
                // rather than overwriting it with the latest.
                if (!pending.containsKey(uniquecode)) {
                    pending.put(uniquecode, pendingData);
                }
            }
        } catch (Throwable e) {
            Logger2.debug(TAG, NPStringFog.decode("") + e);
        }
    }

    // 按事件参数选出要缓存的报文，无匹配时为空串
    private String resolveMessage(String processName, int n, String str, Bundle bundle, Object[] objArr) {
        // Copying into an ArrayList lets the event-14 branch read the first argument by index. A
        // null objArr throws here, before any branch is tested.
        List paramList = new ArrayList(Arrays.asList(objArr));
        // Flattens the bundle into a map so that the branches below can test key presence and
        // compare values.
        HashMap<String, Object> param = CommonUtils.bundleToMap(bundle);
        String setTagS2S = "";
        // The branches form a single first-match chain. Each one tests the process name, the event
        // number and, for event 3, the str value, sometimes with bundle keys or values as well.
        // Order matters: a broader condition placed earlier hides any narrower one after it with
        // the same process, number and str.
        if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 111 == n && param.containsKey(NPStringFog.decode("")) && param.containsKey(NPStringFog.decode("")) && param.containsKey(NPStringFog.decode("")) && param.containsKey(NPStringFog.decode(""))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 111 == n && param.containsKey(NPStringFog.decode("")) && param.containsKey(NPStringFog.decode("")) && param.containsKey(NPStringFog.decode("")) && param.containsKey(NPStringFog.decode(""))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 111 == n && param.containsKey(NPStringFog.decode("")) && param.containsKey(NPStringFog.decode("")) && param.containsKey(NPStringFog.decode("")) && param.containsKey(NPStringFog.decode(""))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 111 == n && param.containsKey(NPStringFog.decode("")) && param.containsKey(NPStringFog.decode(""))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && param.containsKey(NPStringFog.decode(""))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && NPStringFog.decode("").equals(param.get(NPStringFog.decode(""))) && NPStringFog.decode("").equals(param.get(NPStringFog.decode("")))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 9 == n) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && param.containsKey(NPStringFog.decode(""))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && param.containsKey(NPStringFog.decode(""))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 135 == n) {
            setTagS2S = NPStringFog.decode("");
        } else if (8 == n) {
            setTagS2S = NPStringFog.decode("");
        } else if (73 == n) {
            setTagS2S = NPStringFog.decode("");
        } else if (96 == n) {
            setTagS2S = NPStringFog.decode("");
        } else if (109 == n) {
            setTagS2S = NPStringFog.decode("");
        } else if (119 == n) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && param.containsKey(NPStringFog.decode(""))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && param.containsKey(NPStringFog.decode(""))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && param.containsKey(NPStringFog.decode("")) && 0 == (int) param.get(NPStringFog.decode(""))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && param.containsKey(NPStringFog.decode(""))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && NPStringFog.decode("").equals(param.get(NPStringFog.decode(""))) && NPStringFog.decode("").equals(param.get(NPStringFog.decode("")))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && NPStringFog.decode("").equals(param.get(NPStringFog.decode(""))) && NPStringFog.decode("").equals(param.get(NPStringFog.decode("")))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && NPStringFog.decode("").equals(param.get(NPStringFog.decode(""))) && NPStringFog.decode("").equals(param.get(NPStringFog.decode("")))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && NPStringFog.decode("").equals(param.get(NPStringFog.decode(""))) && NPStringFog.decode("").equals(param.get(NPStringFog.decode("")))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && NPStringFog.decode("").equals(param.get(NPStringFog.decode(""))) && NPStringFog.decode("").equals(param.get(NPStringFog.decode("")))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && NPStringFog.decode("").equals(param.get(NPStringFog.decode(""))) && NPStringFog.decode("").equals(param.get(NPStringFog.decode("")))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && NPStringFog.decode("").equals(param.get(NPStringFog.decode(""))) && NPStringFog.decode("").equals(param.get(NPStringFog.decode("")))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && NPStringFog.decode("").equals(param.get(NPStringFog.decode(""))) && NPStringFog.decode("").equals(param.get(NPStringFog.decode("")))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && NPStringFog.decode("").equals(param.get(NPStringFog.decode(""))) && NPStringFog.decode("").equals(param.get(NPStringFog.decode("")))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && NPStringFog.decode("").equals(param.get(NPStringFog.decode(""))) && NPStringFog.decode("").equals(param.get(NPStringFog.decode("")))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && NPStringFog.decode("").equals(param.get(NPStringFog.decode(""))) && NPStringFog.decode("").equals(param.get(NPStringFog.decode("")))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && NPStringFog.decode("").equals(param.get(NPStringFog.decode(""))) && NPStringFog.decode("").equals(param.get(NPStringFog.decode("")))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 14 == n) {
            // Event 14 reads its first argument as a JSONObject and checks one string field
            // together with an int field equal to 1028. A missing argument or a non-JSONObject
            // argument throws inside this try, and the empty catch leaves the result as the
            // initial empty string.
            try {
                JSONObject replybody = (JSONObject) paramList.get(0);
                if (NPStringFog.decode("").equals(replybody.optString(NPStringFog.decode("")))
                        && 1028 == replybody.optInt(NPStringFog.decode(""))) {
                    setTagS2S = NPStringFog.decode("");
                } else if (NPStringFog.decode("").equals(replybody.optString(NPStringFog.decode("")))
                        && 1028 == replybody.optInt(NPStringFog.decode(""))) {
                    setTagS2S = NPStringFog.decode("");
                } else {
                    // When neither reply pattern matches, the result stays empty, which makes
                    // cache drop the event.
                    setTagS2S = "";
                }
            } catch (Throwable e) {
            }
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 56 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 56 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 56 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 56 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 56 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 70 == n) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 71 == n) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && param.containsKey(NPStringFog.decode("")) && 5 == (int) param.get(NPStringFog.decode(""))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (74 == n && param.containsKey(NPStringFog.decode(""))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && param.containsKey(NPStringFog.decode(""))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && param.containsKey(NPStringFog.decode(""))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && param.containsKey(NPStringFog.decode(""))) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 75 == n) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 76 == n) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(processName) && 3 == n && NPStringFog.decode("").equals(str) && NPStringFog.decode("").equals(param.get(NPStringFog.decode("")))
                && NPStringFog.decode("").equals(param.get(NPStringFog.decode("")))) {
            setTagS2S = NPStringFog.decode("");
        }
        // The selected type string is not stored directly. It goes through a second lookup that
        // decides the final text, and an empty result there also means the event is dropped.
        return mapMessage(setTagS2S);
    }


    // 报文类型转为最终上报内容，未列出的为空串
    private String mapMessage(String setTagS2S) {
        // Another first-match chain. Only the first ten branches can assign decoded text. Every
        // later branch, and the final else, assigns the empty literal, so those types and any
        // unmatched string end up with nothing queued by cache.
        if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = NPStringFog.decode("");
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            // From here on, each matched type is deliberately mapped to the empty literal, so
            // resolveMessage can select it but it is never stored.
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else if (NPStringFog.decode("").equals(setTagS2S)) {
            setTagS2S = "";
        } else {
            setTagS2S = "";
        }
        // The result is either one of the ten decoded texts or the empty literal.
        return setTagS2S;
    }


    /**
     * Builds upload batches from everything queued so far. Each batch is passed on, and the
     * uploaded flag is then set in memory and in storage. Only refresh calls this method.
     */
    private void flush(Context context) {
        try {
            context = resolveContext(context);
            if (context == null) {
                Logger2.debug(TAG, NPStringFog.decode(""));
                return;
            }
            // Iterates over a snapshot so that record calls running at the same time cannot change
            // the set being serialized. Entries are not removed from pending. Once the flag is
            // set, later record calls stop adding to it.
            ConcurrentHashMap<Integer, Object> pendingCopy = new ConcurrentHashMap(pending);
            // With nothing queued, the method returns before the uploaded flag is set, so a later
            // refresh can still upload events that arrive afterwards.
            if (pendingCopy.isEmpty()) {
                return;
            }

            JSONArray combinedDataAddressList = new JSONArray();
            for (Object o : pendingCopy.values()) {
                combinedDataAddressList.put(o);
            }
            // A null result, from an encoding or other failure in splitByteBatches, is treated
            // like an empty one: nothing is sent and the flag stays false.
            ArrayList<JSONArray> data = splitByteBatches(combinedDataAddressList);
            if (data == null || data.isEmpty()) {
                return;
            }
            int batchSize = data.size();
            // Each batch is wrapped with its 1-based position and the total count. With three
            // batches, the wrappers carry positions 1, 2 and 3, each with a total of 3.
            for (int i = 0; i < batchSize; i++) {
                JSONObject combinedData = new JSONObject();
                JSONArray ds = data.get(i);
                JSONObject body = new JSONObject();
                JSONObject tmpData = new JSONObject();
                tmpData.put(NPStringFog.decode(""), ds);
                body.put(NPStringFog.decode(""), NPStringFog.decode(""));
                body.put(NPStringFog.decode(""), ds);
                // The level array holds one timestamp, taken when this batch is built, not when
                // the events were queued.
                JSONArray level = new JSONArray();
                level.put(System.currentTimeMillis());
                body.put(NPStringFog.decode(""), level);
                body.put(NPStringFog.decode(""), NPStringFog.decode(""));

                // The body goes into a one-element array, so each call passes exactly one body
                // carrying the whole batch.
                JSONArray tmpDataArray = new JSONArray();
                tmpDataArray.put(body);
                combinedData.put(NPStringFog.decode(""), i + 1);
                combinedData.put(NPStringFog.decode(""), batchSize);
                combinedData.put(NPStringFog.decode(""), tmpDataArray);
                Logger2.debug(TAG, NPStringFog.decode("") + combinedData);
                // Called once per batch, in order, with the same decoded third argument each time.
                cn.jiguang.aa.b_2.a(context, combinedData, NPStringFog.decode(""));
            }
            // Set only after every batch has been passed on. If an exception stops the loop
            // partway, the flag stays false and the next refresh builds and passes all batches
            // again, including those already handed over.
            enabled = true;
            // Persisting the flag is what makes the upload happen once across process restarts:
            // the constructor, refresh and record all read this stored value.
            PreferenceStore.putValues(context, Setting.cacheUploaded().setDefaultValue(true));
            Logger2.debug(TAG, NPStringFog.decode("") + enabled);
        } catch (Throwable e) {
            Logger2.debug(TAG, NPStringFog.decode("") + e);
        }
    }

    // 按每批不超过 100KB 拆分
    public static ArrayList<JSONArray> splitByteBatches(
            JSONArray json) {
        // Both null and zero-length input return null, not an empty list, and flush treats that as
        // nothing to send.
        if (null == json || 0 == json.length()) {
            return null;
        }

        try {

            JSONArray data = new JSONArray();
            ArrayList<JSONArray> dataList = new ArrayList<>();

            int solidSize = 0;
            // Walks the items in order, keeping a running byte total for the current batch. When
            // adding an item pushes the total past 102400 bytes, the current batch is closed and
            // the item starts a new one. For example, sizes 60000, 50000 and 10000 give [60000]
            // and then [50000, 10000], because 110000 is over the limit but 60000 is not.
            for (int i = 0; i < json.length(); i++) {
                JSONObject tmpJo = json.optJSONObject(i);
                // Items that are not JSONObjects, and empty objects, are skipped and add nothing
                // to the size.
                if (tmpJo == null || tmpJo.length() == 0) {
                    continue;
                }
                // The size is measured in the encoding named by the decoded constant. If that
                // charset is not supported, UnsupportedEncodingException is caught below and the
                // whole split returns null.
                byte[] b = tmpJo.toString().getBytes(NPStringFog.decode(""));
                int size = b.length;
                solidSize += size;
                if (solidSize > 100 * 1024) {
                    // An item larger than the limit on its own may arrive while the batch is
                    // empty. In that case no empty batch is added, and the item goes alone into a
                    // new batch that exceeds 102400 bytes.
                    if (data.length() > 0) {
                        dataList.add(data);
                    }
                    data = new JSONArray();
                    data.put(tmpJo);
                    // The running total restarts at the size of the item that opened the new
                    // batch, so that item counts toward its own batch.
                    solidSize = b.length;
                } else {
                    data.put(tmpJo);
                }
            }

            // Adds the last batch, which was still open when the loop ended. It is skipped when
            // every item was filtered out, in which case an empty list is returned.
            if (0 < data.length()) {
                dataList.add(data);
            }
            return dataList;

        } catch (UnsupportedEncodingException e) {
            Logger2.info(TAG, NPStringFog.decode("") + e.getMessage());
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), TAG);
        }

        return null;
    }


    /**
     * Returns a usable context, in this order of preference: the application context of the
     * argument, the context cached from an earlier call, then the global context. Any non-null
     * result is cached, so a context supplied once through record also serves later calls made
     * with null.
     */
    private Context resolveContext(Context context) {
        if (context != null) {
            context = ContextProvider.getAppContext(context);
        }
        if (context == null) {
            if (this.context != null) {
                context = this.context;
            } else {
                context = ContextProvider.getGlobalContext();
            }
        }
        if (context != null) {
            this.context = context;
        }
        return context;
    }

    /**
     * Holder-class singleton. The JVM creates the instance when this class is first initialized,
     * which happens on the first getInstance call, and class initialization makes that creation
     * thread-safe without locking.
     */
    public static final class InstanceHolder {
        private static final ReportCache instance = new ReportCache();

        public static ReportCache getInstance() {
            return instance;
        }
    }
}
