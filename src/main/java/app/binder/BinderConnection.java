package app.binder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.config2.RemoteInfoFetcher;

/**
 * Connection to a vendor id service: hands the service's binder to the fetcher's queue, where the fetcher waits for
 * it. The kind is the vendor service the fetcher binds.
 */
public final class BinderConnection implements ServiceConnection {
   public final RemoteInfoFetcher owner;
   public final int kind;

   public BinderConnection(RemoteInfoFetcher owner, int kind) {
      this.owner = owner;
      this.kind = kind;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      try {
         this.owner.binderQueue.put(binder);
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
      }
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
   }
}
