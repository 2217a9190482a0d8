package app.config2;

import android.os.Bundle;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class ResultCallback extends ResultCallbackBase {
   public final int mode;
   public final ServiceSession owner;

   public ResultCallback(ServiceSession owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void onResult(int code, Bundle bundle) {
      switch (this.mode) {
         case 0: {
            String errorPrefix = NPStringFog.decode("");
            String message = NPStringFog.decode("") + code + NPStringFog.decode("") + bundle;
            String tag = NPStringFog.decode("");
            Log.i(tag, message);
            ServiceSession owner = this.owner;
            // The latch is released whatever the outcome
            try {
               if (code == 0) {
                  try {
                     AdvertisingIdInfo remote = owner.remote;
                     if (remote != null) {
                        remote.id = bundle.getString(NPStringFog.decode(""));
                        Log.i(tag, NPStringFog.decode(""));
                     }
                  } catch (Exception e) {
                     Log.i(tag, errorPrefix + e.getMessage());
                  }
               }
            } finally {
               ServiceSession.releaseLatch(owner);
            }
            return;
         }
         default: {
            String errorPrefix = NPStringFog.decode("");
            String valuePrefix = NPStringFog.decode("");
            String message = NPStringFog.decode("") + code + NPStringFog.decode("") + bundle;
            String tag = NPStringFog.decode("");
            Log.i(tag, message);
            ServiceSession owner = this.owner;
            try {
               if (code == 0) {
                  try {
                     if (owner.remote != null) {
                        boolean enabled = bundle.getBoolean(NPStringFog.decode(""));
                        owner.remote.enabled = enabled;
                        Log.i(tag, valuePrefix + enabled);
                     }
                  } catch (Exception e) {
                     Log.i(tag, errorPrefix + e.getMessage());
                  }
               }
            } finally {
               ServiceSession.releaseLatch(owner);
            }
            return;
         }
      }
   }
}
