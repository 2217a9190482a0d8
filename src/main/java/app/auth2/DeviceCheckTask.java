/*
 * Makes sure a stored device id exists, then reads a device identifier from a
 * manufacturer-specific source, but only in the app's main process. An empty stored id is replaced
 * by a prefix plus a random UUID with a pattern stripped, and the new id is saved. The
 * main-process test finds this process's pid in the running-process list and compares that entry's
 * name with the package name. Brand checks then run in a fixed order, and the first match chooses
 * a DeviceInfoProvider or RemoteInfoFetcher. Its fetchValue result is stored only when non-empty.
 * Every run ends by logging which way ensureKeystoreKey(true) returned.
 */
package app.auth2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.List;
import java.util.UUID;

import app.config2.BaseTask;
import app.config2.DebugLog;
import app.config2.DeviceInfoProvider;
import app.config2.DeviceUtils;
import app.config2.FetcherBase;
import app.config2.RemoteInfoFetcher;
import app.config2.SecurePrefs;

public final class DeviceCheckTask extends BaseTask {
   public final ConnectionManager manager;

   /**
    * Only the manager's context is used by this task.
    */
   public DeviceCheckTask(ConnectionManager manager) {
      this.manager = manager;
   }

   @Override
   public final void run() {
      Context context = this.manager.context;
      String tag = NPStringFog.decode("");
      String deviceId = SecurePrefs.getStringPref(tag);
      String sessionTag = NPStringFog.decode("");
      DebugLog.logDebug(sessionTag, NPStringFog.decode("") + deviceId);
      if (TextUtils.isEmpty(deviceId)) {
         // The new id is saved at once, so later runs find it and keep the same value.
         deviceId = NPStringFog.decode("") + UUID.randomUUID().toString().replaceAll(NPStringFog.decode(""), "");
         String newDeviceTag = NPStringFog.decode("");
         DebugLog.logDebug(sessionTag, newDeviceTag + deviceId);
         SecurePrefs.putStringPref(tag, deviceId);
      }

      int pid = android.os.Process.myPid();
      String pidTag = NPStringFog.decode("");
      DebugLog.logDebug(sessionTag, pidTag + pid);
      // A null list leaves isMainProcess false, so the identifier lookup is skipped.
      List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(NPStringFog.decode("")))
            .getRunningAppProcesses();
      // Only the process named after the package counts as the main process
      boolean isMainProcess = false;
      if (processes != null) {
         for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
               // The loop stops at the first entry with this pid; if no entry matches, the process
               // counts as not main.
               isMainProcess = context.getPackageName().equals(process.processName);
               break;
            }
         }
      }

      if (isMainProcess) {
         String result = "";
         // Stays null when context is null, or when the package lookup at the deepest level throws
         // and the reflectCall result does not match. In either case result stays empty and
         // nothing is stored.
         FetcherBase detector = null;
         // Picks the identifier source by manufacturer and brand
         pick: {
            if (context != null) {
               String manufacturer = Build.MANUFACTURER;
               String brand = Build.BRAND;
               String vendor = NPStringFog.decode("");
               // A match here on either field picks RemoteInfoFetcher with 1 without any further
               // checks.
               if (!manufacturer.equalsIgnoreCase(vendor) && !brand.equalsIgnoreCase(vendor)) {
                  vendor = NPStringFog.decode("");
                  // Either a vendor match or a non-empty reflectCall result picks
                  // RemoteInfoFetcher with 6.
                  if (!manufacturer.equalsIgnoreCase(vendor) && !brand.equalsIgnoreCase(vendor)
                        && TextUtils.isEmpty(SecurePrefs.reflectCall(NPStringFog.decode("")))) {
                     vendor = NPStringFog.decode("");
                     if (!manufacturer.equalsIgnoreCase(vendor) && !brand.equalsIgnoreCase(vendor)) {
                        vendor = NPStringFog.decode("");
                        // Failing this test leads to RemoteInfoFetcher with 2, the same as failing
                        // the vendor test one level deeper.
                        if (!manufacturer.equalsIgnoreCase(vendor) && !brand.equalsIgnoreCase(vendor)
                              && !brand.equalsIgnoreCase(NPStringFog.decode(""))) {
                           vendor = NPStringFog.decode("");
                           if (!manufacturer.equalsIgnoreCase(vendor) && !brand.equalsIgnoreCase(vendor)) {
                              vendor = NPStringFog.decode("");
                              if (!manufacturer.equalsIgnoreCase(vendor) && !brand.equalsIgnoreCase(vendor)
                                    && !Build.DISPLAY.toUpperCase().contains(NPStringFog.decode(""))) {
                                 vendor = NPStringFog.decode("");
                                 if (!manufacturer.equalsIgnoreCase(vendor) && !brand.equalsIgnoreCase(vendor)) {
                                    vendor = NPStringFog.decode("");
                                    // Failing this test leads to RemoteInfoFetcher with 5, the
                                    // same as a match on the vendor test one level deeper.
                                    if (!manufacturer.equalsIgnoreCase(vendor) && !brand.equalsIgnoreCase(vendor)
                                          && !brand.equalsIgnoreCase(NPStringFog.decode(""))
                                          && TextUtils.isEmpty(SecurePrefs.reflectCall(NPStringFog.decode("")))) {
                                       vendor = NPStringFog.decode("");
                                       if (!manufacturer.equalsIgnoreCase(vendor) && !brand.equalsIgnoreCase(vendor)) {
                                          vendor = NPStringFog.decode("");
                                          if (!manufacturer.equalsIgnoreCase(vendor) && !brand.equalsIgnoreCase(vendor)) {
                                             vendor = NPStringFog.decode("");
                                             if (!manufacturer.equalsIgnoreCase(vendor) && !brand.equalsIgnoreCase(vendor)
                                                   && TextUtils.isEmpty(SecurePrefs.reflectCall(NPStringFog.decode("")))) {
                                                vendor = NPStringFog.decode("");
                                                // Failing this test or the vendor test one level
                                                // deeper gives DeviceInfoProvider with 0.
                                                if (!manufacturer.equalsIgnoreCase(vendor)
                                                      && !brand.equalsIgnoreCase(vendor)
                                                      && !brand.equalsIgnoreCase(NPStringFog.decode(""))
                                                      && TextUtils.isEmpty(SecurePrefs.reflectCall(NPStringFog.decode("")))) {
                                                   vendor = NPStringFog.decode("");
                                                   if (!manufacturer.equalsIgnoreCase(vendor)
                                                         && !brand.equalsIgnoreCase(vendor)) {
                                                      vendor = NPStringFog.decode("");
                                                      if (!manufacturer.equalsIgnoreCase(vendor)
                                                            && !brand.equalsIgnoreCase(vendor)) {
                                                         // Reached only when no earlier test matched. If the
                                                         // package lookup returns, RemoteInfoFetcher with 4
                                                         // is chosen. If it throws, a reflectCall result
                                                         // equal to a fixed string gives DeviceInfoProvider
                                                         // with 5, and any other result leaves no source.
                                                         try {
                                                            context.getPackageManager()
                                                                  .getPackageInfo(NPStringFog.decode(""), 0);
                                                         } catch (Exception e) {
                                                            if (SecurePrefs.reflectCall(NPStringFog.decode(""))
                                                                  .equalsIgnoreCase(NPStringFog.decode(""))) {
                                                               detector = new DeviceInfoProvider(context, 5);
                                                            }
                                                            break pick;
                                                         }
                                                         detector = new RemoteInfoFetcher(context, 4);
                                                         break pick;
                                                      }
                                                      detector = new RemoteInfoFetcher(context, 0);
                                                      break pick;
                                                   }
                                                }
                                                detector = new DeviceInfoProvider(context, 0, false);
                                                break pick;
                                             }
                                             detector = new DeviceInfoProvider(context, 4, false);
                                             break pick;
                                          }
                                          detector = new RemoteInfoFetcher(context, 3);
                                          break pick;
                                       }
                                    }
                                    detector = new RemoteInfoFetcher(context, 5);
                                    break pick;
                                 }
                                 detector = new DeviceInfoProvider(context, 2, false);
                                 break pick;
                              }
                              detector = new DeviceInfoProvider(context, 1, false);
                              break pick;
                           }
                        }
                        detector = new RemoteInfoFetcher(context, 2);
                     } else {
                        detector = new DeviceInfoProvider(context, 3);
                     }
                  } else {
                     detector = new RemoteInfoFetcher(context, 6);
                  }
               } else {
                  detector = new RemoteInfoFetcher(context, 1);
               }
            }
         }

         if (detector != null) {
            try {
               // Any Throwable from the source is swallowed, so result stays empty and nothing is
               // stored.
               result = detector.fetchValue();
            } catch (Throwable ignored) {
            }
         }

         String resultTag = NPStringFog.decode("");
         DebugLog.logDebug(sessionTag, resultTag + result);
         // Empty results are not written, so a value saved by an earlier run survives.
         if (!TextUtils.isEmpty(result)) {
            SecurePrefs.putStringPref(NPStringFog.decode(""), result);
         }
      } else {
         String skipTag = NPStringFog.decode("");
         DebugLog.logDebug(sessionTag, skipTag);
      }

      // Runs in every process, main or not, after the identifier step.
      DebugLog.logDebug(
         sessionTag,
         DeviceUtils.ensureKeystoreKey(true) ? NPStringFog.decode("") : NPStringFog.decode("")
      );
   }
}
