package app.config2;

import android.content.Context;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.CountDownLatch;

public class ServiceSession {
   public AdvertisingIdInfo remote;
   public Context context;
   public final ResultCallback primaryCallback = new ResultCallback(this, 0);
   public final ResultCallback secondaryCallback = new ResultCallback(this, 1);
   // One count per callback
   public final CountDownLatch readyLatch = new CountDownLatch(2);

   public static void releaseLatch(ServiceSession session) {
      try {
         session.readyLatch.countDown();
      } catch (Exception e) {
         String message = NPStringFog.decode("") + e.getMessage();
         Log.i(NPStringFog.decode(""), message);
      }
   }

   // Releases both pending counts at once
   public final void finishLatches() {
      CountDownLatch latch = this.readyLatch;
      String message = NPStringFog.decode("");
      String tag = NPStringFog.decode("");
      Log.i(tag, message);

      try {
         latch.countDown();
         latch.countDown();
      } catch (Exception e) {
         StringBuilder builder = new StringBuilder();
         builder.append(NPStringFog.decode(""));
         builder.append(e.getMessage());
         builder.append(NPStringFog.decode(""));
         builder.append(e.getClass().getSimpleName());
         Log.e(tag, builder.toString());
      }
   }
}
