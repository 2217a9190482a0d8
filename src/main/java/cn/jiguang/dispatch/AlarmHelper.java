/*
 * Sets and cancels a single RTC wake-up alarm that fires AlarmReceiver for periodic reporting.
 * Both methods build the same broadcast PendingIntent (same Intent, request code 0), so
 * cancelAlarm matches what scheduleAlarm set. On API 31 and above both methods return without
 * touching AlarmManager. Scheduling also requires the primary report switch and asks
 * SessionManager to update its interval before reading the delay.
 */
package cn.jiguang.dispatch;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.service.AlarmReceiver;

import com.solretra.zfdcegdky.np.NPStringFog;

import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.crypto.ReportSwitch;
import cn.jiguang.log2.Logger2;

public class AlarmHelper {

    /**
     * 取消定时上报闹铃
     * @param ctx Context
     */
    public static void cancelAlarm(Context ctx) {
        Context context = ContextProvider.getAppContext(ctx);
        String tag = NPStringFog.decode("");
        // Android 12+(S) no longer uses the alarm
        if (Build.VERSION.SDK_INT >= 31) {
            Logger2.debug(tag, NPStringFog.decode(""));
            return;
        }
        try {
            // cancel matches by Intent equality and request code, so this has to stay identical to
            // the PendingIntent built in scheduleAlarm.
            Intent alarm = new Intent(context, AlarmReceiver.class);
            PendingIntent piCancel = PendingIntent.getBroadcast(
                context,
                0,
                alarm,
                PendingIntent.FLAG_IMMUTABLE
            );
            AlarmManager am = (AlarmManager) context.getSystemService(NPStringFog.decode(""));
            am.cancel(piCancel);
        } catch (Throwable e) {
            Logger2.warn(tag, NPStringFog.decode(""));

        }
    }

    /**
     * 设置定时上报闹铃
     *
     * @param ctx Context
     */
    public static void scheduleAlarm(Context ctx) {
        Context context = ContextProvider.getAppContext(ctx);
        String tag = NPStringFog.decode("");
        // Android 12+(S) no longer uses the alarm
        if (Build.VERSION.SDK_INT >= 31) {
            Logger2.debug(tag, NPStringFog.decode(""));
            return;
        }
        // With the primary switch off, nothing is scheduled. An alarm that is already set is left
        // in place.
        if (!ReportSwitch.readPrimarySwitch(context)) {
            Logger2.debug(tag, NPStringFog.decode(""));
            return;
        }
        // Called before getAlarmDelay, so the delay read next already includes whatever this call
        // changes.
        SessionManager.getInstance().increaseInterval();
        // Converts seconds to milliseconds: a delay of 300 gives 300000 ms.
        long delay = SessionManager.getInstance().getAlarmDelay() * 1000;
        long triggerTs = System.currentTimeMillis() + delay;
        Logger2.trace(tag, NPStringFog.decode("") + delay + NPStringFog.decode(""));
        try {
            Intent alarm = new Intent(context, AlarmReceiver.class);
            PendingIntent piCancel = PendingIntent.getBroadcast(
                context,
                0,
                alarm,
                PendingIntent.FLAG_IMMUTABLE
            );
            AlarmManager am = (AlarmManager) context.getSystemService(NPStringFog.decode(""));
            // RTC_WAKEUP uses wall-clock time, which matches currentTimeMillis above. A window
            // length of 0 asks for delivery at triggerTs rather than batching with other alarms.
            am.setWindow(AlarmManager.RTC_WAKEUP, triggerTs, 0L, piCancel);
        } catch (Throwable e) {
            Logger2.error(tag, NPStringFog.decode("") + e);
        }
    }
}
