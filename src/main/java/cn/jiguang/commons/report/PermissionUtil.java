/*
 * Reports whether the app may post notifications. The public check asks NotificationManager and
 * treats any failure as enabled. A second check goes through AppOpsManager by reflection and also
 * returns true unless the op check gives a mode other than 0.
 */
package cn.jiguang.commons.report;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PermissionUtil {
   public static boolean isNotificationEnabled(Context context) {
      return checkNotificationsEnabled(context);
   }

   /**
    * areNotificationsEnabled exists from API 24. On older devices the call throws, and the
    * Throwable catch logs the error and reports notifications as enabled.
    */
   @TargetApi(24)
   private static boolean checkNotificationsEnabled(Context context) {
      try {
         NotificationManager notifyManager = (NotificationManager)context.getSystemService(NPStringFog.decode(""));
         return notifyManager.areNotificationsEnabled();
      } catch (Throwable e) {
         ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
         return true;
      }
   }

   /**
    * Reads a static int field for the op code and calls a method taking (int, int, String) with
    * that code, the uid and the package name. A result of 0 (MODE_ALLOWED) means true. The listed
    * reflection and runtime exceptions fall through silently to true; only other Throwables are
    * logged before returning true.
    */
   private static boolean checkAppOpAllowed(Context context) {
      try {
         AppOpsManager notificationManager = (AppOpsManager)context.getSystemService(NPStringFog.decode(""));
         ApplicationInfo appInfo = context.getApplicationInfo();
         String pkg = context.getApplicationContext().getPackageName();
         int uid = appInfo.uid;
         Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
         Method checkOpNoThrowMethod = appOpsClass.getMethod(NPStringFog.decode(""), Integer.TYPE, Integer.TYPE, String.class);
         Field opPostNotificationValue = appOpsClass.getDeclaredField(NPStringFog.decode(""));
         // The field is static, so the object passed to get is ignored.
         int value = (Integer)opPostNotificationValue.get(Integer.class);
         return (Integer)checkOpNoThrowMethod.invoke(notificationManager, value, uid, pkg) == 0;
      } catch (ClassNotFoundException e) {
      } catch (NoSuchMethodException e) {
      } catch (NoSuchFieldException e) {
      } catch (InvocationTargetException e) {
      } catch (IllegalAccessException e) {
      } catch (RuntimeException e) {
      } catch (Throwable e) {
         ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
      }

      return true;
   }
}
