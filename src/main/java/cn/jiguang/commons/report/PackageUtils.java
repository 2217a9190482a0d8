/*
 * Looks up PackageInfo for this app or for other packages, caching each result under the package
 * name plus the flag value used. From that info it derives report values: an app type class, a
 * label, signature digests, service names and a count of known services. For other packages, the
 * query flags depend on ActionLimiter permits. For this app, they use the base 4239 plus signature
 * flags. Loading tries PackageManager first, then a direct binder transaction on a service object
 * obtained by reflection. The three static caches are trimmed once they reach 100 entries.
 */
package cn.jiguang.commons.report;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PackageUtils {
   /**
    * Keys come from buildPackageKey (package name, separator, flags), so one package queried with
    * different flags takes separate entries.
    */
   private static final ConcurrentHashMap<String, PackageInfo> packageInfoCache = new ConcurrentHashMap();
   /**
    * Keys are the package name, a separator and the digest type, so each package can hold one
    * digest per type.
    */
   private static final ConcurrentHashMap<String, String> signatureHashCache = new ConcurrentHashMap();
   /**
    * Keyed by package name alone and filled only through cacheAppLabel, which never stores an
    * empty label.
    */
   private static final ConcurrentHashMap<String, String> labelCache = new ConcurrentHashMap();
   /**
    * Holds the default flags for own-package queries with no extra flags. It is set once by
    * compare-and-set and then reused, so all such queries share one cache key.
    */
   private static final AtomicReference<Integer> cachedFlags = new AtomicReference(null);
   /**
    * Empty means the name has not been read yet. getOwnPackageName fills it on first use.
    */
   private static String ownPackageName = "";
   /**
    * Result of the reflective static call in queryPackageInfoRemote, cast to IInterface when used.
    * It is volatile because the double-checked lock there reads it outside the monitor.
    */
   private static volatile Object serviceBinder;

   public static String getOwnAppLabel() {
      return getAppLabel(getOwnPackageInfo());
   }

   public static PackageInfo getOwnPackageInfo() {
      return getPackageInfo2(AppContext.getContext().getPackageName(), false, 0, false);
   }

   /**
    * Both time getters return 0 when permission is not given or the info is null, so a caller
    * cannot tell those cases from a real zero.
    */
   public static long getLastUpdateTime(PackageInfo info, boolean hasPermission) {
      if (!hasPermission) {
         return 0L;
      } else {
         return info != null ? info.lastUpdateTime : 0L;
      }
   }

   public static long getFirstInstallTime(PackageInfo info, boolean hasPermission) {
      if (!hasPermission) {
         return 0L;
      } else {
         return info != null ? info.firstInstallTime : 0L;
      }
   }

   /**
    * info.services is filled only when the query flags include 4 (GET_SERVICES). Names keep the
    * array's order, and any missing or failing case gives an empty array, never null.
    */
   public static String[] getServiceNames(PackageInfo info) {
      try {
         if (info == null || info.services == null || info.services.length == 0) {
            return new String[0];
         }

         String[] names = new String[info.services.length];
         if (info.services.length > 0) {
            for(int i = 0; i < info.services.length; ++i) {
               names[i] = info.services[i].name;
            }
         }

         return names;
      } catch (Throwable e) {
         return new String[0];
      }
   }

   /**
    * Unlike the time getters, this returns null rather than an empty value when not permitted.
    */
   public static String[] getRequestedPermissions(PackageInfo info, boolean hasPermission) {
      if (!hasPermission) {
         return null;
      } else {
         return info != null ? info.requestedPermissions : null;
      }
   }

   /**
    * Returns -1 when there is no info or applicationInfo; otherwise returns classifyAppType's
    * code.
    */
   public static int getPackageAppType(PackageInfo packageInfo, boolean canReadSourceDir) {
      return packageInfo != null && packageInfo.applicationInfo != null ? classifyAppType(packageInfo.applicationInfo, canReadSourceDir) : -1;
   }

   /**
    * Passes allowService false and no extra flags, so for other packages the flags come from
    * buildQueryFlags with permits requested without service access.
    */
   public static PackageInfo getPackageInfo(String packageName, boolean allowService) {
      return getPackageInfo2(packageName, false, 0, false);
   }

   public static PackageInfo getPackageInfo(String packageName, boolean allowService, int extraFlags) {
      return getPackageInfo2(packageName, allowService, extraFlags, false);
   }

   /**
    * Own package: first tries the own-package flag set, then falls through to the general path if
    * nothing loads. For example, with extraFlags 0 on API 28+, baseFlags is 4239 | 134217792 =
    * 134222031. Other packages: the flags come from buildQueryFlags, unless canCallService is true
    * and extraFlags is non-zero, in which case extraFlags is used as given. Any exception is
    * logged and gives null.
    */
   public static PackageInfo getPackageInfo2(String packageName, boolean allowService, int extraFlags, boolean canCallService) {
      if (TextUtils.isEmpty(packageName)) {
         return null;
      } else {
         try {
            boolean selfQuery = isOwnPackage(packageName);
            PackageInfo pkgInfo = null;
            if (selfQuery) {
               int baseFlags;
               if (extraFlags == 0) {
                  Integer cached = cachedFlags.get();
                  if (cached == null) {
                     baseFlags = 4239 | getPackageFlags();
                     // Store the default flags once; if another thread won, use its value
                     boolean updated;
                     while(true) {
                        if (cachedFlags.compareAndSet(null, baseFlags)) {
                           updated = true;
                           break;
                        }

                        if (cachedFlags.get() != null) {
                           updated = false;
                           break;
                        }
                     }

                     // Another thread stored its value first, so that value is adopted, keeping
                     // one shared flag set and cache key.
                     if (!updated) {
                        baseFlags = cachedFlags.get().intValue();
                     }
                  } else {
                     baseFlags = cached.intValue();
                  }
               } else {
                  // When extra flags are given, the combined value is computed each time and not
                  // stored in cachedFlags.
                  baseFlags = 4239 | getPackageFlags() | extraFlags;
               }

               String pkgKey = buildPackageKey(packageName, baseFlags);
               ConcurrentHashMap<String, PackageInfo> pkgCache = packageInfoCache;
               pkgInfo = (PackageInfo)pkgCache.get(pkgKey);
               if (pkgInfo == null) {
                  pkgInfo = loadPackageInfo(packageName, baseFlags);
                  if (pkgInfo != null) {
                     // Trimming happens before the put, so the new entry is never removed by its
                     // own insertion.
                     trimPackageInfoCache();
                     pkgCache.put(pkgKey, pkgInfo);
                  }
               }
            }

            if (pkgInfo != null) {
               return pkgInfo;
            } else {
               int result = extraFlags;
               if (!canCallService || extraFlags == 0) {
                  // For the own package, buildQueryFlags with queryCommonInfo true returns
                  // extraFlags unchanged. So this fallback queries with the bare extraFlags, which
                  // can be 0.
                  result = buildQueryFlags(selfQuery, allowService, extraFlags, true);
               }

               String key = buildPackageKey(packageName, result);
               ConcurrentHashMap<String, PackageInfo> cache = packageInfoCache;
               pkgInfo = (PackageInfo)cache.get(key);
               if (pkgInfo != null) {
                  return pkgInfo;
               } else {
                  pkgInfo = loadPackageInfo(packageName, result);
                  if (pkgInfo != null) {
                     trimPackageInfoCache();
                     cache.put(key, pkgInfo);
                  }

                  return pkgInfo;
               }
            }
         } catch (Throwable e) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode("") + packageName, e);
            return null;
         }
      }
   }

   /**
    * Bit 1 of ApplicationInfo.flags (FLAG_SYSTEM) gives 1, or 2 when bit 128
    * (FLAG_UPDATED_SYSTEM_APP) is also set. Other apps give -1 when sourceDir may not be read or
    * is empty. They give 0 when the path starts with none of the three prefixes and contains the
    * package name, and 3 otherwise.
    */
   private static int classifyAppType(ApplicationInfo appInfo, boolean canReadSourceDir) {
      if (appInfo == null) {
         return -1;
      } else {
         try {
            if ((appInfo.flags & 1) != 0) {
               return (appInfo.flags & 128) != 0 ? 2 : 1;
            } else {
               String sourceDir = canReadSourceDir ? appInfo.sourceDir : null;
               if (TextUtils.isEmpty(sourceDir)) {
                  return -1;
               } else if (!sourceDir.startsWith(NPStringFog.decode("")) && !sourceDir.startsWith(NPStringFog.decode("")) && !sourceDir.startsWith(NPStringFog.decode("")) && sourceDir.contains(appInfo.packageName)) {
                  return 0;
               } else {
                  return 3;
               }
            }
         } catch (Throwable e) {
            return -1;
         }
      }
   }

   /**
    * True for every type code except 0 and -1.
    */
   public static boolean isOtherAppType(int type) {
      return type == 1 || type == 2 || type == 3;
   }

   /**
    * All three digest getters return "" without touching the cache when not allowed. The digest
    * type decides which DigestUtils function runs.
    */
   public static String getSignatureDigestA(PackageInfo pkgInfo, boolean allowed) {
      return !allowed ? "" : computeSignatureDigest(pkgInfo, SharedNames.FIRST_DIGEST_TYPE);
   }

   public static String getSignatureDigestB(PackageInfo pkgInfo, boolean allowed) {
      return !allowed ? "" : computeSignatureDigest(pkgInfo, SharedNames.SECOND_DIGEST_TYPE);
   }

   public static String getSignatureDigestC(PackageInfo pkgInfo, boolean allowed) {
      return !allowed ? "" : computeSignatureDigest(pkgInfo, SharedNames.THIRD_DIGEST_TYPE);
   }

   /**
    * An exception from PackageManager, such as a missing package, is swallowed and leads to the
    * remote query. A remote result without a package name is discarded as null.
    */
   private static PackageInfo loadPackageInfo(String packageName, int flags) {
      try {
         PackageManager packageManager = AppContext.getContext().getPackageManager();
         PackageInfo packageInfo = packageManager.getPackageInfo(packageName, flags);
         if (packageInfo != null) {
            return packageInfo;
         }
      } catch (Throwable e) {
      }

      try {
         PackageInfo packageInfo = queryPackageInfoRemote(packageName, flags);
         return packageInfo != null && !TextUtils.isEmpty(packageInfo.packageName) ? packageInfo : null;
      } catch (Throwable e) {
         return null;
      }
   }

   /**
    * serviceBinder comes from a static no-argument method whose class and method names are decoded
    * from Base64. The request carries the interface token, the package name, the flags written as
    * a long, then an int 0, and is sent as transaction 3. The reply holds an exception header,
    * then an int that is non-zero when a PackageInfo follows. Both parcels are recycled in
    * finally, including on the early return.
    */
   private static PackageInfo queryPackageInfoRemote(String packageName, int flags) {
      if (TextUtils.isEmpty(packageName)) {
         return null;
      } else {
         try {
            if (serviceBinder == null) {
               synchronized(PackageUtils.class) {
                  if (serviceBinder == null) {
                     String clzName = new String(Base64.decode(NPStringFog.decode(""), 0));
                     String methodName = new String(Base64.decode(NPStringFog.decode(""), 0));
                     Class<?> clz = Class.forName(clzName);
                     Method getService = clz.getMethod(methodName);
                     serviceBinder = getService.invoke((Object)null);
                  }
               }
            }

            // Query the package service directly through its binder
            IBinder binder = ((IInterface)serviceBinder).asBinder();
            Parcel dataParcel = Parcel.obtain();
            Parcel replyParcel = Parcel.obtain();

            PackageInfo result;
            try {
               dataParcel.writeInterfaceToken(binder.getInterfaceDescriptor());
               dataParcel.writeString(packageName);
               dataParcel.writeLong(flags);
               dataParcel.writeInt(0);
               binder.transact(3, dataParcel, replyParcel, 0);
               replyParcel.readException();
               if (replyParcel.readInt() != 0) {
                  return android.content.pm.PackageInfo.CREATOR.createFromParcel(replyParcel);
               }

               result = null;
            } finally {
               dataParcel.recycle();
               replyParcel.recycle();
            }

            return result;
         } catch (Throwable e) {
            ErrorLogger.logError(e, ErrorLogger.builderOf(NPStringFog.decode(""), packageName, NPStringFog.decode("")), NPStringFog.decode(""));
            return null;
         }
      }
   }

   /**
    * Labels are cached per package name. If loadLabel fails or yields an empty label after
    * truncation, the truncated package name is used and cached instead. It returns null when there
    * is no applicationInfo or package name.
    */
   public static String getAppLabel(PackageInfo pkgInfo) {
      if (pkgInfo == null) {
         return null;
      } else {
         String packageName = pkgInfo.packageName;
         if (pkgInfo.applicationInfo != null && !TextUtils.isEmpty(packageName)) {
            String cached = labelCache.get(packageName);
            if (cached != null) {
               return cached;
            } else {
               String label;
               try {
                  CharSequence labelSequence = pkgInfo.applicationInfo.loadLabel(AppContext.getContext().getPackageManager());
                  label = labelSequence.toString();
                  label = truncateLabel(label);
                  if (!TextUtils.isEmpty(label)) {
                     cacheAppLabel(packageName, label);
                     return label;
                  }
               } catch (Throwable e) {
               }

               label = truncateLabel(packageName);
               cacheAppLabel(packageName, label);
               return label;
            }
         } else {
            return null;
         }
      }
   }

   /**
    * The stripped text is used only when the label is longer than 30 bytes in the default charset.
    * Its new length is the character count of the first 30 bytes decoded with a named charset. If
    * that count is larger than the stripped text, substring throws, the catch swallows it, and the
    * full label is returned.
    */
   private static String truncateLabel(String label) {
      if (TextUtils.isEmpty(label)) {
         return label;
      } else {
         Pattern pattern = Pattern.compile(NPStringFog.decode(""));
         Matcher matcher = pattern.matcher(label);
         String stripped = matcher.replaceAll("");

         try {
            byte[] labelBytes = label.getBytes();
            if (labelBytes.length > 30) {
               label = stripped.substring(0, (new String(labelBytes, 0, 30, NPStringFog.decode(""))).length());
            }
         } catch (Throwable e) {
         }

         return label;
      }
   }

   /**
    * Only the first signature is hashed. On API 28+, signingInfo gives the APK content signers
    * when there are several signers, and the signing certificate history otherwise. An unknown
    * digest type, missing signatures or a failure give "" without caching, so the work is retried
    * on the next call.
    */
   private static String computeSignatureDigest(PackageInfo packageInfo, String hashType) {
      if (packageInfo != null) {
         String cacheKey = packageInfo.packageName + NPStringFog.decode("") + hashType;
         ConcurrentHashMap<String, String> cache = signatureHashCache;
         String cached = cache.get(cacheKey);
         if (cached != null) {
            return cached;
         }

         Signature[] signatures = null;
         if (Build.VERSION.SDK_INT >= 28) {
            if (packageInfo.signingInfo != null) {
               signatures = packageInfo.signingInfo.hasMultipleSigners() ? packageInfo.signingInfo.getApkContentsSigners() : packageInfo.signingInfo.getSigningCertificateHistory();
            }
         } else {
            signatures = packageInfo.signatures;
         }

         if (signatures != null && signatures.length != 0) {
            try {
               byte[] signatureBytes = signatures[0].toByteArray();
               byte[] digest = null;
               if (TextUtils.equals(hashType, SharedNames.FIRST_DIGEST_TYPE)) {
                  digest = DigestUtils.firstDigest(signatureBytes);
               } else if (TextUtils.equals(hashType, SharedNames.SECOND_DIGEST_TYPE)) {
                  digest = DigestUtils.secondDigest(signatureBytes);
               } else if (TextUtils.equals(hashType, SharedNames.THIRD_DIGEST_TYPE)) {
                  digest = DigestUtils.thirdDigest(signatureBytes);
               }

               if (digest != null) {
                  String result = DigestUtils.toColonHex(digest, ':');
                  cache.put(cacheKey, result);
                  return result;
               }
            } catch (Throwable e) {
            }
         }
      }

      return "";
   }

   /**
    * ActionLimiter permit 1033, requested without service access, decides whether sourceDir may be
    * read. Without it, a non-system app classifies as -1 and this returns false.
    */
   public static boolean isPreinstalledApp(PackageInfo packageInfo) {
      if (packageInfo != null && packageInfo.applicationInfo != null) {
         ActionLimiter limiter = ActionLimiter.getInstance();
         boolean canReadApk = limiter.tryAcquire(1033, false);
         int appType = classifyAppType(packageInfo.applicationInfo, canReadApk);
         return isOtherAppType(appType);
      } else {
         return false;
      }
   }

   public static int getQueryFlags(boolean packageInfoQueryService) {
      return buildQueryFlags(false, packageInfoQueryService, 0, false);
   }

   /**
    * 64 (GET_SIGNATURES) before API 28, and 134217792 (GET_SIGNING_CERTIFICATES | GET_SIGNATURES)
    * from API 28. computeSignatureDigest reads packageInfo.signatures or signingInfo accordingly.
    */
   private static int getPackageFlags() {
      return Build.VERSION.SDK_INT >= 28 ? 134217792 : 64;
   }

   /**
    * For another package, the flags start at 4. Permit 1038 adds the signature flags and permit
    * 1300 adds 4096. If a permit is refused, the matching bits are also stripped from baseFlags
    * before merging. For example, baseFlags 4160 (4096 | 64) with both permits refused becomes 0,
    * so the result is 4.
    */
   private static int buildQueryFlags(boolean isOwnPackage, boolean allowService, int baseFlags, boolean queryCommonInfo) {
      int flags;
      if (isOwnPackage) {
         flags = queryCommonInfo ? baseFlags : baseFlags | getPackageFlags() | 4239;
      } else {
         ActionLimiter limiter = ActionLimiter.getInstance();
         boolean canReadApk = limiter.tryAcquire(1038, allowService);
         boolean canQueryService = limiter.tryAcquire(1300, allowService);
         flags = 0 | 4;
         if (canReadApk) {
            flags |= getPackageFlags();
         }

         if (canQueryService) {
            flags |= 4096;
         }

         if (baseFlags != 0) {
            if (!canReadApk) {
               baseFlags &= -65;
               if (Build.VERSION.SDK_INT >= 28) {
                  baseFlags &= -134217729;
               }
            }

            if (!canQueryService) {
               baseFlags &= -4097;
            }

            flags |= baseFlags;
         }
      }

      return flags;
   }

   /**
    * The separator keeps a name ending in digits from merging with the flag value in the key.
    */
   private static String buildPackageKey(String packageName, int flags) {
      return packageName + NPStringFog.decode("") + flags;
   }

   /**
    * The name is not read under a lock, so concurrent first calls may each read the context. They
    * store the same value.
    */
   private static String getOwnPackageName() {
      if (!TextUtils.isEmpty(ownPackageName)) {
         return ownPackageName;
      } else {
         ownPackageName = AppContext.getContext().getPackageName();
         return ownPackageName;
      }
   }

   public static boolean isOwnPackage(String packageName) {
      return TextUtils.equals(packageName, getOwnPackageName());
   }

   /**
    * Once the cache reaches 100 entries, every key that does not start with this app's package
    * name plus the separator is removed. Own-package entries survive, and other packages are
    * reloaded on their next query.
    */
   private static void trimPackageInfoCache() {
      ConcurrentHashMap<String, PackageInfo> cache = packageInfoCache;
      if (cache.size() >= 100) {
         String appPrefix = AppContext.getContext().getPackageName() + NPStringFog.decode("");
         Iterator<String> iterator = ((AbstractMap)cache).keySet().iterator();

         while(iterator.hasNext()) {
            if (!((String)iterator.next()).startsWith(appPrefix)) {
               iterator.remove();
            }
         }

         Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
      }
   }

   /**
    * Uses the same rule as trimPackageInfoCache, applied to label keys. It runs from cacheAppLabel
    * before each insert.
    */
   private static void trimLabelCache() {
      ConcurrentHashMap<String, String> cache = labelCache;
      if (cache.size() >= 100) {
         String ownPrefix = getOwnPackageName() + NPStringFog.decode("");
         Iterator<String> iterator = ((AbstractMap)cache).keySet().iterator();

         while(iterator.hasNext()) {
            if (!((String)iterator.next()).startsWith(ownPrefix)) {
               iterator.remove();
            }
         }
      }

   }

   private static void cacheAppLabel(String packageName, String label) {
      if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(label)) {
         trimLabelCache();
         labelCache.put(packageName, label);
      }
   }

   /**
    * Builds a bitmask of which services resolve by explicit component in the given package: 2 for
    * the push service, 1 for the message service and 4 for the download service. For example, push
    * and download give 6. On an exception, the bits found so far are returned.
    */
   public static int countSdkServices(String packageName, boolean packageInfoQueryService) {
      int count = 0;
      if (!packageInfoQueryService) {
         return 0;
      } else {
         try {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            Intent pushIntent = new Intent();
            pushIntent.setClassName(packageName, SharedNames.PUSH_SERVICE);
            boolean hasPushService = packageManager.resolveService(pushIntent, 0) != null;
            count = hasPushService ? 2 : 0;
            Intent messageIntent = new Intent();
            messageIntent.setClassName(packageName, SharedNames.MESSAGE_SERVICE);
            count = packageManager.resolveService(messageIntent, 0) != null ? count + 1 : count;
            Intent downloadIntent = new Intent();
            downloadIntent.setClassName(packageName, SharedNames.DOWNLOAD_SERVICE);
            count = packageManager.resolveService(downloadIntent, 0) != null ? count + 4 : count;
            return count;
         } catch (Throwable e) {
            return count;
         }
      }
   }
}
