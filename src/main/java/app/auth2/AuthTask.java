/*
 * Runs one login request on a worker thread and follows up according to mode. Every branch calls
 * the manager's tryRequest with the report map, app id, session id, a method string and a number:
 * 3 for modes 0 and 1, 0 otherwise. The follow-up runs only when that call returns true. Mode 0
 * reports through onLoginSucceeded, any other mode except 1 reports through onLoginFailed, and
 * mode 1 schedules a delayed check and starts a cache request.
 */
package app.auth2;

import android.content.Context;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.config2.BaseTask;
import app.config2.MapStorage;
import app.config2.SecurePrefs;
import app.connection.CacheRequestCallback;
import app.worker.TaskRunnable;
import cn.jiguang.verifysdk.operator.carrier.auth.g_2;

public final class AuthTask extends BaseTask {
   public final String appId;
   public final AuthManager manager;
   public final int mode;
   public final g_2 config;
   public final String sessionId;
   public final MapStorage report;

   /**
    * conn goes to BaseTask and report is kept here; AuthManager passes the same map for both.
    */
   public AuthTask(AuthManager manager, Context context, MapStorage conn, MapStorage report, String appId, String sessionId, g_2 config, int mode) {
      super(context, conn);
      this.mode = mode;
      this.manager = manager;
      this.report = report;
      this.appId = appId;
      this.sessionId = sessionId;
      this.config = config;
   }

   @Override
   public final void run() {
      String method;
      ConnectionManager owner;
      switch (mode) {
         case 0:
            method = NPStringFog.decode("");
            owner = this.manager;
            if (owner.tryRequest(this.report, this.appId, this.sessionId, method, 3, this.config)) {
               AuthManager.onLoginSucceeded(this.manager, this.report);
            }
            break;
         case 1:
            method = NPStringFog.decode("");
            owner = this.manager;
            if (owner.tryRequest(this.report, this.appId, this.sessionId, method, 3, this.config)) {
               Context context = owner.context;
               // The token is copied only when non-empty, so an earlier report value stays
               // otherwise.
               String cachedToken = SecurePrefs.loadToken();
               if (!TextUtils.isEmpty(cachedToken)) {
                  this.report.putString(NPStringFog.decode(""), cachedToken);
               }

               // The check runs 8000 ms later on the manager's handler; the same instance is also
               // given to the cache callback.
               TaskRunnable checkTask = new TaskRunnable(owner, this.report, 9, false);
               owner.handler.postDelayed(checkTask, 8000L);
               String flowKey = NPStringFog.decode("");
               // Appends a marker to the flow string, so each mode-1 run adds to what earlier
               // steps wrote.
               this.report.putString(flowKey, this.report.getString(flowKey, "") + NPStringFog.decode(""));
               String timeKey = NPStringFog.decode("");
               String times = this.report.getString(timeKey, "");
               String separator = NPStringFog.decode("");
               // For example, a last timestamp of 1000 and a current time of 1350 appends the
               // separator and then 350.
               long currentTimeMillis = System.currentTimeMillis();
               String lastTimeKey = NPStringFog.decode("");
               // Appends the time elapsed since the last recorded timestamp
               this.report.putString(timeKey, times + separator + (currentTimeMillis - this.report.getLong(lastTimeKey)));
               // Resets the reference time, so the next interval is measured from this step.
               this.report.putLong(System.currentTimeMillis(), lastTimeKey);
               owner.cache.requestAsync(this.report, new CacheRequestCallback(owner, checkTask, 4, false));
            }
            break;
         default:
            method = NPStringFog.decode("");
            owner = this.manager;
            if (owner.tryRequest(this.report, this.appId, this.sessionId, method, 0, this.config)) {
               AuthManager.onLoginFailed(this.manager, this.report);
            }
            break;
      }
   }
}
