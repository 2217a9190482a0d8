/*
 * Keeps a process-wide table of JDispatchAction plug-ins keyed by string and spreads events,
 * network packets, timeouts and queries across them. One instance is created through a holder
 * class; its constructor fills the static map from ActionManager and registers ActionRegistry, and
 * every other method reads that same map. An incoming packet first goes to the action that sent
 * the matching pending request, looked up by command id through ActionScheduler; if there is none,
 * it goes to each action that supports the packet's flag. Query methods merge the answers of all
 * actions, for example by OR-ing flags, picking versions by priority or building a JSON list.
 */
package cn.jiguang.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.action.ActionRegistry;
import cn.jiguang.api.JDispatchAction;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log.InitManager;
import cn.jiguang.log2.Logger2;
import cn.jiguang.protocol.PacketHeader;
import cn.jiguang.sdkinfo.SdkInfo;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ActionDispatcher {
    /**
     * Static, but assigned only in the private constructor, so it stays null until getInstance has
     * run once; the instance methods below cannot be reached before that.
     */
    public static HashMap<String, JDispatchAction> dispatchActionMap;

    private ActionDispatcher() {
        // Later calls to registerAction add to whatever map this call returns.
        dispatchActionMap = ActionManager.getDispatchActionMap();
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + dispatchActionMap);
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + dispatchActionMap.size());
        String actionRegistry = ActionRegistry.class.getCanonicalName();
        // If the key is already present, registerAction leaves the existing entry in place, so an
        // earlier registration under this key wins.
        this.registerAction(NPStringFog.decode(""), actionRegistry);
    }

    /**
     * @return {@link ActionDispatcher} instance
     */
    public static ActionDispatcher getInstance() {
        // Uses the initialization-on-demand holder idiom: the JVM runs the constructor once, under
        // class-initialization locking, the first time InstanceHolder is touched.
        return InstanceHolder.getInstance();
    }

    public static final class InstanceHolder {
        private static final ActionDispatcher INSTANCE = new ActionDispatcher();

        public static ActionDispatcher getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Forwards an event to all actions, then broadcasts it
     * @param context context
     * @param eventType int
     * @param eventValue int
     * @param extra String
     */
    public void onEvent(Context context, int eventType, int eventValue, String extra) {
        // Each non-null action receives the event together with its own key, in HashMap iteration
        // order, which is unspecified; the broadcast is sent only after every action has been
        // called.
        for (Map.Entry<String, JDispatchAction> entry : dispatchActionMap.entrySet()) {
            JDispatchAction action = entry.getValue();
            if (null != action) {
                action.onEvent(context, entry.getKey(), eventType, eventValue, extra);
            }
        }
        this.sendBroadcastEvent(context, eventType, eventValue, extra);
    }

    /**
     * check whether every action accepts the cmd
     * @param cmd int
     * @return true if no action rejects the cmd
     */
    public boolean checkAction(int cmd) {
        // Starts true, so an empty map or a map holding only null actions accepts every cmd.
        boolean isOk = true;
        String tag = NPStringFog.decode("");
        for (Map.Entry<String, JDispatchAction> entry : dispatchActionMap.entrySet()) {
            JDispatchAction action = entry.getValue();
            if (null == action) {
                continue;
            }
            try {
                // action.checkAction runs twice per entry, once for this log line and once for the
                // decision, so an action's answer has to be the same on both calls.
                Logger2.info(tag, NPStringFog.decode("") + cmd + NPStringFog.decode("") + entry.getKey() + NPStringFog.decode("") + action
                    .checkAction(entry.getKey(), cmd));
                // The first rejection ends the loop. With three actions where the second returns
                // false, the third is never asked.
                if (!action.checkAction(entry.getKey(), cmd)) {
                    isOk = false;
                    break;
                }
            } catch (Throwable e) {
                // A throwing action is logged and counted as not rejecting, so isOk stays as it
                // was.
                ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), tag);
            }
        }
        return isOk;
    }

    /**
     * Blank class names are ignored and an existing key is never replaced. Otherwise the class is
     * loaded by reflection and created through its no-arg constructor, and it is stored only if it
     * implements JDispatchAction. Any failure is logged, not thrown.
     */
    public void registerAction(String key, String className) {
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + key + NPStringFog.decode("") + className);
        if (TextUtils.isEmpty(className)) {
            return;
        }
        if (!dispatchActionMap.containsKey(key)) {
            try {
                Object obj = Class.forName(className).newInstance();
                if (obj instanceof JDispatchAction) {
                    dispatchActionMap.put(key, (JDispatchAction) obj);
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + obj.getClass().getName());
                } else {
                    Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
                }
            } catch (Throwable throwable) {
                Logger2.error(NPStringFog.decode(""), NPStringFog.decode("") + className + NPStringFog.decode("") + throwable);
            }
        } else {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        }
    }

    public boolean hasAction(String key) {
        // A key mapped to null counts as absent.
        return dispatchActionMap.get(key) != null;
    }

    public Map<Integer, Bundle> getPInfos() {
        HashMap<Integer, Bundle> map = new HashMap<>();
        for (Map.Entry<String, JDispatchAction> entry : dispatchActionMap.entrySet()) {
            Bundle pInfo = entry.getValue().getPInfo(entry.getKey());
            if (pInfo != null) {
                // Entries with a missing or non-positive priority are dropped. Two actions that
                // give the same priority collide, and the one visited later overwrites the earlier
                // one.
                int priority = pInfo.getInt(NPStringFog.decode(""), 0);
                if (priority > 0) {
                    map.put(priority, pInfo);
                }
            }
        }
        return map;
    }

    public void dispatchAction(Context ctx, String actionKey, Bundle bundle) {
        String tag = NPStringFog.decode("");
        if (null == bundle) {
            Logger2.error(tag, NPStringFog.decode(""));
            return;
        }
        if (TextUtils.isEmpty(actionKey)) {
            Logger2.error(tag, NPStringFog.decode(""));
            return;
        }
        String defaultKey = NPStringFog.decode("");
        // This is a substring test: any key contained in defaultKey is rewritten to defaultKey, so
        // such keys all reach one action.
        if (defaultKey.contains(actionKey)) {
            actionKey = defaultKey;
        }
        JDispatchAction action = dispatchActionMap.get(actionKey);
        if (null == action) {
            Logger2.error(tag, NPStringFog.decode("") + actionKey);
            return;
        }
        // The bundle carries the concrete action name, which is passed on together with the
        // normalized key.
        String realActionName = bundle.getString(NPStringFog.decode(""));
        action.onActionRun(ctx, actionKey, realActionName, bundle);
    }

    public void dispatchTimeout(Context ctx, String sdkTag, long requestId, int len) {
        // Empty tags and tags other than the fixed one are routed to the action registered under
        // sdkTag. Only the fixed tag reaches the switch on len.
        if (TextUtils.isEmpty(sdkTag) || !sdkTag.equals(NPStringFog.decode(""))) {
            JDispatchAction action = dispatchActionMap.get(sdkTag);
            if (null != action) {
                action.dispatchTimeOutMessage(ctx, sdkTag, requestId, len);
                return;
            }
            Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + sdkTag);
        } else {
            switch (len) {
                // len 41 posts to SessionManager with an empty bundle and returns.
                case 41:
                    Logger2.info(NPStringFog.decode(""), NPStringFog.decode(""));
                    SessionManager sessionManager = SessionManager.getInstance();
                    Bundle bundle = new Bundle();
                    sessionManager.post(ctx, NPStringFog.decode(""), bundle);
                    return;
                case 26:
                    // len 26 drops the pending entry for requestId, then falls through to default.
                    // Any other len does nothing.
                    DispatchManager.getInstance().removeTag(ctx, requestId);
                default:
                    break;
            }
        }
    }

    public void dispatchMessage(Context ctx, PacketHeader packetHeader, ByteBuffer dataBuf) {
        String tag = NPStringFog.decode("");
        if (packetHeader == null) {
            Logger2.warn(tag, NPStringFog.decode(""));
            return;
        }
        // The packet's commandId serves as the ack number that matches it to a request this
        // process sent earlier.
        long ackNum = packetHeader.commandId;
        PendingRequest pending = ActionScheduler.getInstance().getPending(ackNum);
        // For a matched reply, only the action that sent the request receives it, together with
        // that request's id. SessionManager is then told the ack number, and the broadcast loop
        // below is skipped.
        if (pending != null) {
            Logger2.debug(tag, NPStringFog.decode("") + pending);
            JDispatchAction action = dispatchActionMap.get(pending.tag);
            if (action != null) {
                action.dispatchMessage(ctx, pending.tag, packetHeader.flag, packetHeader.version, packetHeader.commandId, pending.requestId, dataBuf);
            }

            Bundle bundle = new Bundle();
            bundle.putLong(NPStringFog.decode(""), ackNum);
            SessionManager.getInstance().post(ctx, NPStringFog.decode(""), bundle);
            return;
        }

        // An unmatched packet goes to every action that claims its flag, with -1 as the request
        // id.
        for (Map.Entry<String, JDispatchAction> entry : dispatchActionMap.entrySet()) {
            JDispatchAction action = entry.getValue();
            if (null != action) {
                if (action.isSupportedCMD(entry.getKey(), packetHeader.flag)) {
                    action.dispatchMessage(ctx, entry.getKey(), packetHeader.flag, packetHeader.version, packetHeader.commandId, -1L, dataBuf);
                }
            }
        }
    }

    public String getSdkVersionByPriority(int priority) {
        for (Map.Entry<String, JDispatchAction> entry : dispatchActionMap.entrySet()) {
            JDispatchAction action = entry.getValue();
            if (null != action) {
                // Returns the version of the first action found with this registration priority.
                // If several share it, HashMap order decides which one; if none match, the result
                // is "".
                if (action.getRegPriority(entry.getKey()) == priority) {
                    return action.getSdkVersion(entry.getKey());
                }
            }
        }
        return "";
    }

    public String getSdkVersionOrDefault(String actionTag, String normalVersion) {
        String version;
        JDispatchAction action = dispatchActionMap.get(actionTag);
        // Falls back to normalVersion both when no action is registered under the tag and when the
        // action reports an empty version.
        if (null == action) {
            Logger2.verbose(NPStringFog.decode(""), actionTag + NPStringFog.decode(""));
            return normalVersion;
        }
        version = action.getSdkVersion(actionTag);
        if (TextUtils.isEmpty(version)) {
            Logger2.verbose(NPStringFog.decode(""), actionTag + NPStringFog.decode("") + version);
            return normalVersion;
        }
        return version;
    }

    /**
     * Sends the SDK state broadcast for an event
     * @param context context
     * @param eventType int
     * @param eventValue int
     * @param extra String
     */
    private void sendBroadcastEvent(Context context, int eventType, int eventValue, String extra) {
        try {
            String intentTag = NPStringFog.decode("");
            String openTag = NPStringFog.decode("");
            Intent intent = null;
            // The pair (0,0) sends the open-tag intent carrying extra. eventType -1 or 1 sends the
            // state intent with false or true. Any other pair, for example (0,5), broadcasts
            // nothing.
            if (eventType == 0 && eventValue == 0) {
                intent = new Intent(openTag);
                intent.putExtra(NPStringFog.decode(""), extra);
            } else if (eventType == -1 || eventType == 1) {
                intent = new Intent(intentTag);
                if (eventType == -1) {
                    intent.putExtra(NPStringFog.decode(""), false);
                } else {
                    intent.putExtra(NPStringFog.decode(""), true);
                }
            }
            if (null != intent) {
                String pkName = context.getPackageName();
                // Both the category and the explicit package restrict delivery to this app's own
                // package.
                intent.addCategory(pkName);
                intent.setPackage(pkName);
                cn.jiguang.aw.AndroidUtils.b(context, intent);
            }
        } catch (Throwable e) {
            // Failures are logged, so onEvent never throws because of the broadcast.
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    public byte getBeforeLoginByte(Context context) {
        for (Map.Entry<String, JDispatchAction> entry : dispatchActionMap.entrySet()) {
            JDispatchAction action = entry.getValue();
            if (null != action) {
                // Every action is asked with code 30. The first answer that is a Byte wins, and
                // the method returns 0 if no action gives one.
                Object obj = action.beforLogin(context, entry.getKey(), 30, NPStringFog.decode(""));
                if (obj instanceof Byte) {
                    return (byte) obj;
                }
            }
        }
        return 0;
    }

    public String getBeforeLoginString(Context context) {
        for (Map.Entry<String, JDispatchAction> entry : dispatchActionMap.entrySet()) {
            JDispatchAction action = entry.getValue();
            if (null != action) {
                // Same query as getBeforeLoginByte, but the first String answer wins, with "" as
                // the default.
                Object obj = action.beforLogin(context, entry.getKey(), 30, NPStringFog.decode(""));
                if (obj instanceof String) {
                    return (String) obj;
                }
            }
        }
        return "";
    }

    public short getLoginFlags() {
        short rslt = 0;
        for (Map.Entry<String, JDispatchAction> entry : dispatchActionMap.entrySet()) {
            JDispatchAction action = entry.getValue();
            if (null != action) {
                short flag = action.getLoginFlag(entry.getKey());
                if (flag != 0) {
                    // The flags of all actions are OR-ed together: 0x01 and 0x04 give 0x05.
                    // Compound assignment narrows the result back to short.
                    rslt |= flag;
                }
            }
        }
        return rslt;
    }

    public short getRegFlags() {
        short rslt = 0;
        for (Map.Entry<String, JDispatchAction> entry : dispatchActionMap.entrySet()) {
            JDispatchAction action = entry.getValue();
            if (null != action) {
                short flag = action.getRegFlag(entry.getKey());
                if (flag != 0) {
                    rslt |= flag;
                }
            }
        }
        return rslt;
    }

    public Object getDataByCmd(Context context, String tag, int cmd) {
        // Builds numbered 284 or lower always get null here, whatever the tag.
        if (JConstants.SDK_VERSION_INT <= 284) {
            return null;
        }
        JDispatchAction action = dispatchActionMap.get(tag);
        if (null != action) {
            // A null from the action is logged and returned as null, just like a missing action.
            Object result = action.getDataByCmd(context, cmd);
            if (null != result) {
                return result;
            } else {
                Logger2.verbose(NPStringFog.decode(""), tag + NPStringFog.decode("") + result + NPStringFog.decode("") + cmd);
            }
        } else {
            Logger2.verbose(NPStringFog.decode(""), tag + NPStringFog.decode(""));
        }
        return null;
    }

    /**
     * Collects the type, version and build of each sdk into a JSONArray
     * @param ctx ctx
     * @return JSONArray
     */
    public JSONArray getStatJson(Context ctx) {
        JSONArray sdks = new JSONArray();
        // current sdk version
        sdks.put(SdkInfo.Entry.build(1, SdkInfo.getSdkVersion(), SdkInfo.getSdkBuild()));
        // Builds numbered 284 or lower report only this SDK's own entry.
        if (JConstants.SDK_VERSION_INT <= 284) {
            return sdks;
        }
        for (Map.Entry<String, JDispatchAction> entry : dispatchActionMap.entrySet()) {
            try {
                JDispatchAction action = entry.getValue();
                // Codes 30003, 30004 and 30005 ask for type, version and build. The entry is added
                // only if all three are Integers.
                Object type = action.getDataByCmd(ctx, 30003);
                if (type instanceof Integer) {
                    Object version = action.getDataByCmd(ctx, 30004);
                    Object build = action.getDataByCmd(ctx, 30005);
                    if (version instanceof Integer && build instanceof Integer) {
                        sdks.put(SdkInfo.Entry.build((int) type, (int) version, (int) build));
                    }
                }
            } catch (Throwable t) {
                // ignore
            }
        }
        return sdks;
    }

    /**
     * Joins the sdk versions ordered by reg priority
     * @return String
     */
    public String getSdkVersions() {
        StringBuilder stringBuilder = new StringBuilder();
        // Starts at 3, so slots 0 to 3 are always walked even when every action has a lower
        // priority.
        short maxPriority = 3;
        for (Map.Entry<String, JDispatchAction> entry : dispatchActionMap.entrySet()) {
            JDispatchAction action = entry.getValue();
            short actionPriority = action.getRegPriority(entry.getKey());
            if (maxPriority < actionPriority) {
                maxPriority = actionPriority;
            }
        }
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + maxPriority);
        for (int priority = 0; priority <= maxPriority; priority++) {
            String v;
            // Slot 3 always holds InitManager.versionInfo. An action registered at priority 3 is
            // therefore never listed, and a priority with no action adds nothing. Example: actions
            // at 0 and 1 give v0, v1, then versionInfo.
            if (priority == 3) {
                v = InitManager.versionInfo;
                stringBuilder.append(v);
                stringBuilder.append(NPStringFog.decode(""));
                continue;
            }
            for (Map.Entry<String, JDispatchAction> entry : dispatchActionMap.entrySet()) {
                JDispatchAction action = entry.getValue();
                if (action.getRegPriority(entry.getKey()) == priority) {
                    v = action.getSdkVersion(entry.getKey());
                    stringBuilder.append(v);
                    stringBuilder.append(NPStringFog.decode(""));
                    break;
                }
            }
        }
        if (stringBuilder.length() > 0) {
            // Drops the final character, which comes from the separator appended after the last
            // version.
            stringBuilder.setLength(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    public String getLogSdkVersions() {
        StringBuilder stringBuilder = new StringBuilder();
        // The list always begins with this SDK's own encoded version, followed by the actions
        // ordered by log priority.
        stringBuilder.append(this.parseVersionCode(InitManager.versionInfo));
        stringBuilder.append(NPStringFog.decode(""));
        short maxPriority = 0;
        for (Map.Entry<String, JDispatchAction> entry : dispatchActionMap.entrySet()) {
            maxPriority = (short) Math.max(maxPriority, entry.getValue().getLogPriority(entry.getKey()));
        }
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + maxPriority);
        // The loop starts at 1, so actions with log priority 0 or below are never listed. Only the
        // first action found at each priority is used.
        for (int priority = 1; priority <= maxPriority; priority++) {
            for (Map.Entry<String, JDispatchAction> entry : dispatchActionMap.entrySet()) {
                JDispatchAction action = entry.getValue();
                if (action.getLogPriority(entry.getKey()) == priority) {
                    String v = action.getSdkVersion(entry.getKey());
                    stringBuilder.append(this.parseVersionCode(v));
                    stringBuilder.append(NPStringFog.decode(""));
                    break;
                }
            }
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.setLength(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    private static int parseVersionCode(String versionName) {
        if (TextUtils.isEmpty(versionName)) {
            return 0;
        }
        String[] vCode = versionName.split(NPStringFog.decode(""));
        // Packs three numeric parts into one int as major<<16, minor<<8, patch: parts 2, 3 and 4
        // give 131072 + 768 + 4 = 131844. Fewer than three parts or a non-number throws, and
        // getLogSdkVersions does not catch it. A part above 255 spills into the next field.
        return (Integer.parseInt(vCode[0]) << 16) + (Integer.parseInt(vCode[1]) << 8) + Integer.parseInt(vCode[2]);
    }

}
