package app.config2;

import android.content.Context;

/**
 * A vendor's device id source that is no bound service (those are RemoteInfoFetcher's kinds), by kind, as
 * DeviceCheckTask picks it by manufacturer and brand. Each answers no id, so the check stores none.
 */
public final class DeviceInfoProvider extends FetcherBase {
   public final Context context;
   public final int kind;

   public DeviceInfoProvider(Context context, int kind) {
      this.context = context;
      this.kind = kind;
   }

   public DeviceInfoProvider(Context context, int kind, boolean marker) {
      this(context, kind);
   }

   @Override
   public String fetchValue() {
      return "";
   }
}
