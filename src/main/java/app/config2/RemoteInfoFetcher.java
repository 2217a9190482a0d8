package app.config2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Parcel;
import android.provider.Settings;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.binder.BinderConnection;

import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class RemoteInfoFetcher extends FetcherBase {
   // Filled with the service binder once the connection is established
   public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1);
   public final Context context;
   public final ServiceConnection connection;
   public final int mode;

   public RemoteInfoFetcher(Context context, int mode) {
      this.mode = mode;
      switch (mode) {
         case 1:
            this.connection = new BinderConnection(this, 1);
            break;
         case 2:
            this.connection = new BinderConnection(this, 3);
            break;
         case 3:
            this.connection = new BinderConnection(this, 4);
            break;
         case 4:
            this.connection = new BinderConnection(this, 5);
            break;
         case 5:
            this.connection = new BinderConnection(this, 6);
            break;
         case 6:
            this.connection = new BinderConnection(this, 7);
            break;
         default:
            this.connection = new BinderConnection(this, 2);
      }

      this.context = context;
   }

   public static boolean isPackageInstalled(Context context, String packageName) {
      boolean empty = TextUtils.isEmpty(packageName);
      PackageInfo info = null;
      if (!empty && context != null) {
         try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
               info = packageManager.getPackageInfo(packageName, 128);
            }
         } catch (Throwable e) {
            // treated as not installed
         }
      }
      return info != null;
   }

   @Override
   public final String fetchValue() {
      ServiceConnection connection = this.connection;
      Context context = this.context;
      switch (this.mode) {
         case 0: {
            Intent intent = new Intent();
            intent.setClassName(NPStringFog.decode(""), NPStringFog.decode(""));
            intent.setAction(NPStringFog.decode(""));
            String packageName = context.getPackageName();
            intent.putExtra(NPStringFog.decode(""), packageName);
            if (context.bindService(intent, connection, 1)) {
               try {
                  IBinder binder = (IBinder) binderQueue.poll(3000L, TimeUnit.MILLISECONDS);
                  if (binder != null) {
                     Parcel data = Parcel.obtain();
                     Parcel reply = Parcel.obtain();
                     String value;
                     try {
                        data.writeInterfaceToken(NPStringFog.decode(""));
                        binder.transact(3, data, reply, 0);
                        reply.readException();
                        value = reply.readString();
                     } catch (Throwable e) {
                        data.recycle();
                        reply.recycle();
                        return "";
                     }
                     data.recycle();
                     reply.recycle();
                     return value;
                  }
               } catch (Exception e) {
               } finally {
                  context.unbindService(connection);
               }
            }
            return "";
         }
         case 1: {
            Intent intent = new Intent();
            intent.setAction(NPStringFog.decode(""));
            intent.setComponent(new ComponentName(NPStringFog.decode(""), NPStringFog.decode("")));
            boolean bound = context.bindService(intent, connection, 1);
            String value = "";
            try {
               if (bound) {
                  IBinder binder = (IBinder) binderQueue.poll(3000L, TimeUnit.MILLISECONDS);
                  if (binder != null) {
                     Parcel data = Parcel.obtain();
                     Parcel reply = Parcel.obtain();
                     try {
                        data.writeInterfaceToken(NPStringFog.decode(""));
                        binder.transact(3, data, reply, 0);
                        reply.readException();
                        value = reply.readString();
                     } catch (Throwable e) {
                     }
                     data.recycle();
                     reply.recycle();
                  }
               }
            } catch (Exception e) {
            } finally {
               if (bound) {
                  context.unbindService(connection);
               }
            }
            return value;
         }
         case 2: {
            Intent intent = new Intent();
            intent.setClassName(NPStringFog.decode(""), NPStringFog.decode(""));
            boolean bound = context.bindService(intent, connection, 1);
            String value = "";
            if (bound) {
               Parcel data = Parcel.obtain();
               Parcel reply = Parcel.obtain();
               try {
                  IBinder binder = (IBinder) binderQueue.poll(3000L, TimeUnit.MILLISECONDS);
                  if (binder != null) {
                     data.writeInterfaceToken(NPStringFog.decode(""));
                     binder.transact(1, data, reply, 0);
                     reply.readException();
                     value = reply.readString();
                  }
               } catch (Exception e) {
               } finally {
                  reply.recycle();
                  data.recycle();
                  context.unbindService(connection);
               }
            }
            return value;
         }
         case 3:
         case 4: {
            Intent intent = new Intent();
            intent.setClassName(NPStringFog.decode(""), NPStringFog.decode(""));
            boolean bound = context.bindService(intent, connection, 1);
            String value = "";
            if (bound) {
               try {
                  IBinder binder = (IBinder) binderQueue.poll(3000L, TimeUnit.MILLISECONDS);
                  if (binder != null) {
                     Parcel data = Parcel.obtain();
                     Parcel reply = Parcel.obtain();
                     try {
                        data.writeInterfaceToken(NPStringFog.decode(""));
                        binder.transact(1, data, reply, 0);
                        reply.readException();
                        value = reply.readString();
                     } catch (Throwable e) {
                     }
                     reply.recycle();
                     data.recycle();
                  }
               } catch (InterruptedException e) {
               } finally {
                  context.unbindService(connection);
               }
            }
            return value;
         }
         case 5: {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(NPStringFog.decode(""), NPStringFog.decode("")));
            intent.setAction(NPStringFog.decode(""));
            boolean bound = context.bindService(intent, connection, 1);
            String value = "";
            if (bound) {
               try {
                  value = queryWithSignature((IBinder) binderQueue.poll(3000L, TimeUnit.MILLISECONDS));
               } catch (Throwable e) {
               } finally {
                  context.unbindService(connection);
               }
            }
            return value;
         }
         default: {
            String result = "";
            try {
               // A usable value stored in the global settings is returned directly
               String value = Settings.Global.getString(context.getContentResolver(), NPStringFog.decode(""));
               if (!TextUtils.isEmpty(value)
                       && !value.replaceAll(NPStringFog.decode(""), "").replaceAll(NPStringFog.decode(""), "").isEmpty()) {
                  return value;
               }
               Intent intent = new Intent(NPStringFog.decode(""));
               String fallbackPackage = NPStringFog.decode("");
               String secondPackage = NPStringFog.decode("");
               String firstPackage = NPStringFog.decode("");
               String targetPackage;
               if (isPackageInstalled(context, firstPackage)) {
                  targetPackage = firstPackage;
               } else if (isPackageInstalled(context, secondPackage)) {
                  targetPackage = secondPackage;
               } else if (isPackageInstalled(context, fallbackPackage)) {
                  targetPackage = fallbackPackage;
               } else {
                  targetPackage = firstPackage;
               }
               intent.setPackage(targetPackage);
               if (context.bindService(intent, connection, 1)) {
                  try {
                     IBinder binder = (IBinder) binderQueue.poll(3000L, TimeUnit.MILLISECONDS);
                     if (binder == null) {
                        return result;
                     }
                     Parcel data = Parcel.obtain();
                     Parcel reply = Parcel.obtain();
                     try {
                        data.writeInterfaceToken(NPStringFog.decode(""));
                        binder.transact(1, data, reply, 0);
                        reply.readException();
                        value = reply.readString();
                     } catch (Throwable e) {
                        e.printStackTrace();
                        value = "";
                     } finally {
                        data.recycle();
                        reply.recycle();
                     }
                     return value;
                  } catch (Exception e) {
                     return result;
                  } finally {
                     context.unbindService(connection);
                  }
               }
               return result;
            } catch (Exception e) {
               e.printStackTrace();
               return result;
            }
         }
      }
   }

   public String queryWithSignature(IBinder binder) {
      String result = "";
      if (binder == null) {
         return "";
      }
      Context context = this.context;
      String packageName = context.getPackageName();
      String signatureHash;
      try {
         Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, 64).signatures;
         if (signatures != null && signatures.length > 0) {
            byte[] certificate = signatures[0].toByteArray();
            byte[] digest = MessageDigest.getInstance(NPStringFog.decode("")).digest(certificate);
            StringBuilder builder = new StringBuilder();
            for (byte value : digest) {
               // two lowercase hex digits per byte
               builder.append(Integer.toHexString(value & 0xff | 0x100).substring(1, 3));
            }
            signatureHash = builder.toString();
         } else {
            signatureHash = "";
         }
      } catch (Exception e) {
         signatureHash = "";
      }

      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();
         try {
            data.writeInterfaceToken(NPStringFog.decode(""));
            data.writeString(packageName);
            data.writeString(signatureHash);
            data.writeString(NPStringFog.decode(""));
            binder.transact(1, data, reply, 0);
            reply.readException();
            result = reply.readString();
         } finally {
            data.recycle();
            reply.recycle();
         }
      } catch (Exception e) {
      }

      return result;
   }
}
