/*
 * Walks ActionDispatcher's registered actions, and for each whose reported SDK version differs
 * from the cached one, sends a type-26 request through ActionScheduler and remembers the tag under
 * the request id. onResponse caches that tag's version, while onError and removeTag just drop the
 * entry. Once no tags remain and SwitchChecker reports inactive, onResponse posts an event to
 * SessionManager. hasPendingDispatch applies the same version test without sending anything.
 */
package cn.jiguang.dispatch;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.JDispatchAction;
import cn.jiguang.control.SwitchChecker;
import cn.jiguang.log2.Logger2;
import cn.jiguang.protocol.PacketBuilder;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;
import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DispatchManager {
    /**
     * Request id to tag for version requests still in flight; when this map is empty, onResponse
     * may post to SessionManager.
     */
    private Map<Long, String> pendingTags = new ConcurrentHashMap();

    private DispatchManager() {
    }

    public static final class InstanceHolder {
        private static final DispatchManager instance = new DispatchManager();

        public static DispatchManager getInstance() {
            return instance;
        }
    }

    public static DispatchManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void dispatchAll(Context context) {
        if (context == null) {
            Logger2.notice(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        HashMap<String, JDispatchAction> actionMap = ActionDispatcher.dispatchActionMap;
        if (actionMap != null && !actionMap.isEmpty()) {
            for (Map.Entry<String, JDispatchAction> action : actionMap.entrySet()) {
                JDispatchAction value = action.getValue();
                if (value != null) {
                    String sdkVersion = action.getValue().getSdkVersion(action.getKey());
                    // A request is sent only when resolveSdkVersion returns non-empty, meaning the
                    // version is set and differs from the cached value.
                    String version = resolveSdkVersion(context, action.getKey(), sdkVersion);
                    if (!TextUtils.isEmpty(version)) {
                        short property = value.getUserCtrlProperty(action.getKey());
                        sendTagRequest(context, property, version, action.getKey());
                    }
                }
            }
        }
    }

    private void sendTagRequest(Context context, short property, String version, String tag) {
        String tmpStr = NPStringFog.decode("") + tag + NPStringFog.decode("") + ((int) property) + NPStringFog.decode("") + version;
        Logger2.debug(NPStringFog.decode(""), tmpStr);
        // This id keys pendingTags; for type 26, scheduleAction keys its own map by a separate
        // ServiceHelper sequence.
        long requestId = ActionScheduler.nextSequence();
        short s = property;
        // Payload built from the user-control property, a fixed 1 and the version string.
        byte[] bytes = PacketBuilder.buildSimpleRequest(s, (short) 1, version);
        // The 10000 timeout gives the request a timer and a place in checkTimeouts inside
        // ActionScheduler.
        ActionScheduler.getInstance().scheduleAction(context, requestId, 26, 0, bytes, NPStringFog.decode(""), 10000);
        // Recorded after scheduling, so the entry is stored even when scheduleAction returned
        // early on a duplicate sequence.
        this.pendingTags.put(Long.valueOf(requestId), tag);
    }

    /**
     * Returns true at the first action that needs a version request; false for a null context, no
     * actions, or all versions already cached.
     */
    public boolean hasPendingDispatch(Context context) {
        if (context == null) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""));
            return false;
        }
        HashMap<String, JDispatchAction> actionMap = ActionDispatcher.dispatchActionMap;
        if (actionMap != null && !actionMap.isEmpty()) {
            for (Map.Entry<String, JDispatchAction> action : actionMap.entrySet()) {
                JDispatchAction value = action.getValue();
                if (value != null) {
                    String sdkVersion = action.getValue().getSdkVersion(action.getKey());
                    String version = resolveSdkVersion(context, action.getKey(), sdkVersion);
                    if (!TextUtils.isEmpty(version)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Returns sdkVersion when it is non-empty and unequal to the cached value, otherwise logs and
     * returns empty. Example: reported 2.1 with cached 2.0 returns 2.1; reported 2.1 with cached
     * 2.1 returns empty.
     */
    private String resolveSdkVersion(Context context, String tag, String sdkVersion) {
        String sdkVersion2;
        String cachedVersion = PreferenceStore.getConfig(context, Setting.sdkVersionSetting(tag));
        if (!TextUtils.isEmpty(sdkVersion) && !sdkVersion.equals(cachedVersion)) {
            return sdkVersion;
        }
        StringBuilder append = ErrorLogger.newBuilder(NPStringFog.decode(""), tag, NPStringFog.decode(""));
        // The decoded placeholder replaces an empty version only in the log line.
        if (TextUtils.isEmpty(sdkVersion)) {
            sdkVersion2 = NPStringFog.decode("");
        } else {
            sdkVersion2 = sdkVersion;
        }
        String tmpStr2 = append.append(sdkVersion2).toString();
        Logger2.verbose(NPStringFog.decode(""), tmpStr2);
        return "";
    }

    public void onResponse(Context context, long requestId) {
        String tag = this.pendingTags.remove(Long.valueOf(requestId));
        if (!TextUtils.isEmpty(tag)) {
            String tmpStr = NPStringFog.decode("") + requestId + NPStringFog.decode("") + tag;
            Logger2.debug(NPStringFog.decode(""), tmpStr);
            // Re-reads the version from ActionDispatcher with an empty default; storing it makes
            // resolveSdkVersion skip this tag on later passes.
            String version = ActionDispatcher.getInstance().getSdkVersionOrDefault(tag, "");
            if (!TextUtils.isEmpty(version)) {
                PreferenceStore.putValues(context, new Setting[]{Setting.sdkVersionSetting(tag).setDefaultValue(version)});
            } else {
                String tmpStr2 = NPStringFog.decode("") + tag;
                Logger2.debug(NPStringFog.decode(""), tmpStr2);
            }
        } else {
            String tmpStr3 = NPStringFog.decode("") + requestId;
            Logger2.debug(NPStringFog.decode(""), tmpStr3);
        }
        // Checked even when the id was unknown, so any response that leaves the map empty can
        // trigger the post.
        if (this.pendingTags != null && this.pendingTags.isEmpty() && !SwitchChecker.getInstance().isActive(context)) {
            SessionManager.getInstance().post(context, NPStringFog.decode(""), null);
        }
    }

    public void onError(Context context, long requestId, int code) {
        // Drops the tag without caching a version, so a later dispatchAll requests it again; the
        // version lookup only decides whether a log line is written.
        String tag = this.pendingTags.remove(Long.valueOf(requestId));
        if (!TextUtils.isEmpty(tag)) {
            String tmpStr = NPStringFog.decode("") + requestId + NPStringFog.decode("") + tag + NPStringFog.decode("") + code;
            Logger2.debug(NPStringFog.decode(""), tmpStr);
            String version = ActionDispatcher.getInstance().getSdkVersionOrDefault(tag, "");
            if (!TextUtils.isEmpty(version)) {
                return;
            }
            String tmpStr2 = NPStringFog.decode("") + tag;
            Logger2.debug(NPStringFog.decode(""), tmpStr2);
            return;
        }
        String tmpStr22 = NPStringFog.decode("") + requestId;
        Logger2.debug(NPStringFog.decode(""), tmpStr22);
    }

    public void removeTag(Context context, long requestId) {
        String tmpStr = NPStringFog.decode("") + requestId;
        Logger2.debug(NPStringFog.decode(""), tmpStr);
        // Forgets the tag without caching a version or posting anything.
        this.pendingTags.remove(Long.valueOf(requestId));
    }
}
