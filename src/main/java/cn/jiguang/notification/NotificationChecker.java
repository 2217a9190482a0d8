/*
 * Reports whether the app's notifications are enabled, and sends only when that state differs from
 * the last one saved. reportNotificationState returns early unless HostBridge.d(1800) passes, and
 * for type 1 it also needs a connected SessionManager. It then compares the status from
 * NotificationManager with the marker read from PreferenceStore. When a send is allowed, it builds
 * a JSON object and hands it to cn.jiguang.aa.b_2.a, and only then saves the new marker. Both
 * status checks count any failure as enabled or allowed.
 */
package cn.jiguang.notification;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.periodic.PreferenceStore;
import cn.jiguang.f.HostBridge;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.crypto.AppEnvironment;
import cn.jiguang.crypto.DeviceIdManager;
import cn.jiguang.dispatch.SessionManager;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class NotificationChecker {

    public static void reportNotificationState(Context context, int type) {
        String tag = NPStringFog.decode("");
        Logger2.debug(tag, NPStringFog.decode("") + type);

        if (!HostBridge.d(1800)) {
            return;
        }

        // Only type 1 needs a live session; every other type skips this check.
        if (1 == type && !SessionManager.getInstance().isConnected()) {
            Logger2.warn(tag, NPStringFog.decode("") + type);

            return;
        }

        boolean lastStatus = false;
        String lastKey = PreferenceStore.getLastKey(context);

        // Read once, so the comparison and the payload use the same value.
        boolean currentStatus = isNotificationEnabled(context);
        if (!currentStatus) {
            Logger2.warn(tag, NPStringFog.decode(""));
        }

        // A missing or unrecognised stored value always allows the upload.
        boolean allowed = true;
        String offValue = NPStringFog.decode("");
        String onValue = NPStringFog.decode("");

        // An upload is skipped only when the stored value is one of the two known markers and
        // matches the current status: stored on with current true means no send, stored on with
        // current false means send.
        if (!TextUtils.isEmpty(lastKey)) {
            boolean unknown = false;
            if (TextUtils.equals(onValue, lastKey)) {
                lastStatus = true;
            } else if (TextUtils.equals(offValue, lastKey)) {
                lastStatus = false;
            } else {
                unknown = true;
            }

            if (!unknown) {
                if (lastStatus == currentStatus) {
                    allowed = false;
                }
            } else {
                Logger2.debug(tag, NPStringFog.decode(""));
            }
        }

        Logger2.debug(tag, NPStringFog.decode("") + lastKey + NPStringFog.decode("") + currentStatus
            + NPStringFog.decode("") + allowed + NPStringFog.decode("") + type);

        if (!allowed) {
            Logger2.debug(tag, NPStringFog.decode(""));

            return;
        }

        try {
            JSONObject object = new JSONObject();
            object.put(NPStringFog.decode(""), currentStatus);

            // Each optional field is added only when its own HostBridge.d code passes, so the
            // payload can carry any subset of them.
            if (HostBridge.d(1801)) {
                String fakedId = AppEnvironment.getInstance().getSystemProperty(context, "");

                object.put(NPStringFog.decode(""), fakedId);
            }

            if (HostBridge.d(1802)) {
                String uuid = DeviceIdManager.readLocalId(context);
                object.put(NPStringFog.decode(""), uuid);
            }

            // The type is always included, so the receiver can tell which caller triggered the
            // report.
            object.put(NPStringFog.decode(""), type);

            cn.jiguang.aa.b_2.a(context, object, NPStringFog.decode(""));

            // The marker is saved only after the hand-off returns without throwing; if any earlier
            // step throws, the catch logs it and the old marker stays, so the next call compares
            // against the old value again.
            PreferenceStore.saveName(context, currentStatus ? onValue : offValue);
        } catch (Throwable e) {
            ErrorLogger.logThrowable(e, new StringBuilder(NPStringFog.decode("")), tag);
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        return checkNotificationsEnabled(context);
    }

    @TargetApi(24)
    private static boolean checkNotificationsEnabled(Context context) {
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(NPStringFog.decode(""));
            // areNotificationsEnabled is an API 24 method, which matches the @TargetApi(24)
            // annotation; any throwable here is logged and falls through to the true below.
            return manager.areNotificationsEnabled();
        } catch (Throwable e) {
            ErrorLogger.logThrowable(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }

        // When the status cannot be read, notifications are treated as enabled.
        return true;
    }

    private static boolean checkOpAllowed(Context context) {
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(NPStringFog.decode(""));

            String packageName = context.getApplicationContext().getPackageName();
            int uid = context.getApplicationInfo().uid;
            // The op-check method and the op field are both looked up by reflection; each
            // reflective or runtime failure is dropped without logging and ends in the final
            // return true.
            Class appOpsClazz = Class.forName(AppOpsManager.class.getName());
            Method method = appOpsClazz.getMethod(NPStringFog.decode(""), int.class, int.class, String.class);
            Field field = appOpsClazz.getDeclaredField(NPStringFog.decode(""));
            int opNo = (Integer) field.get(Integer.class);
            int mode = (Integer) method.invoke(ops, opNo, uid, packageName);

            // Only MODE_ALLOWED counts as allowed; every other mode returns false.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (ClassNotFoundException e) {
            // ignore e
        } catch (NoSuchMethodException e) {
            // ignore e
        } catch (NoSuchFieldException e) {
            // ignore e
        } catch (InvocationTargetException e) {
            // ignore e
        } catch (IllegalAccessException e) {
            // ignore e
        } catch (RuntimeException e) {
            // ignore e
        } catch (Throwable e) {
            // Only throwables that none of the catches above match are logged here.
            ErrorLogger.logThrowable(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }

        return true;
    }
}
