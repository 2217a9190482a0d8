/*
 * Picks and loads a versioned code module, either from the app's own packaged code or from a
 * remote provider, and exposes the chosen context's class loader for creating binder objects. load
 * asks a ModuleResolver to choose between the local and remote versions. It then returns a loader
 * over the application context, or over a context obtained remotely. The remote side is reached in
 * one of two ways, settled once per process in getRemoteVersion: through a RemoteModule built from
 * a dedicated class loader, or through a RemoteService created from another package. Static fields
 * cache these decisions and objects under the class lock, while two thread-locals carry the load
 * start time and a version-query cursor from the query to the following remote load on the same
 * thread.
 */
package moduleloader;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamite.DynamiteModule;

import dalvik.system.DelegateLastClassLoader;

import app.availability.AvailabilityBase;
import app.camerax.resolve.PreferRemoteResolver;
import app.cipher.LoadStartTime;
import app.config2.PreferLocalResolver;
import app.connection.Preconditions;
import app.parcel.ParcelHelper;
import app.policy.DefaultVersions;
import app.versions.FixedVersions;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public final class ModuleLoader {
  /**
   * Tri-state settled by getRemoteVersion: null while undecided, TRUE for loading through
   * cachedRemoteModule, FALSE for going through the RemoteService; load refuses a remote load
   * while it is still null.
   */
  public static Boolean usesRemoteLoader;
  /**
   * Set from column 2 of a positive query row in queryModule; getRemoteVersion passes it as the
   * path of the class loader it builds, and a null or empty value skips building one.
   */
  public static String moduleName;
  /**
   * Set by checkProvider when the provider's app has neither system flag, or from an optional
   * cursor column; when true, getRemoteVersion does not build its own class loader.
   */
  public static boolean localOnly;
  /**
   * Interface level read from an optional cursor column, -1 until one is seen; load uses the
   * cursor-taking RemoteModule call only at 2 or more.
   */
  public static int moduleVersion = -1;
  /**
   * Cached result of checkProvider's package check; null until the first check, and once FALSE it
   * is never rechecked.
   */
  public static Boolean providerVerified;
  /**
   * Set on the first successful getRemoteService call and reused afterwards; failures are not
   * cached, so later calls retry.
   */
  public static RemoteService cachedService;
  /**
   * Set by setRemoteModule and read under the class lock by load on the class-loader route.
   */
  public static RemoteModule cachedRemoteModule;
  // Per-thread holder for the cursor handed over from a version query to the following load.
  public static final ThreadLocal threadCursorHolder = new ThreadLocal<>();
  /**
   * Used as a per-thread Long: load stamps it with elapsedRealtime for its duration and restores
   * the previous value afterwards; queryModule and the service query send it with each version
   * request.
   */
  public static final LoadStartTime loadStartTime = new LoadStartTime(11);
  public static final DefaultVersions defaultVersions = new DefaultVersions();
  public static final PreferRemoteResolver preferRemote = new PreferRemoteResolver();
  public static final PreferLocalResolver preferLocal = new PreferLocalResolver();
  /**
   * Context whose class loader instantiate uses: the application context for a local load, or the
   * context returned by the remote side.
   */
  public final Context moduleContext;

  public ModuleLoader(Context moduleContext) {
    this.moduleContext = moduleContext;
  }

  /**
   * Reads the version bundled with the app by loading a class whose name is built around moduleId
   * and reading two static fields from it. The second field is returned only when the first equals
   * moduleId; a mismatch is logged and, like a missing class or any reflection failure, yields 0.
   */
  public static int getLocalVersion(Context context, String moduleId) {
    try {
      ClassLoader classLoader = context.getApplicationContext().getClassLoader();
      Class<?> loadClass = classLoader.loadClass(new StringBuilder(NPStringFog.decode("")).append(moduleId).append(NPStringFog.decode("")).toString());
      Field declaredField = loadClass.getDeclaredField(NPStringFog.decode(""));
      Field declaredField2 = loadClass.getDeclaredField(NPStringFog.decode(""));
      if (Preconditions.equal(declaredField.get(null), moduleId)) {
        return declaredField2.getInt(null);
      }
      String foundId = String.valueOf(declaredField.get(null));
      Log.e(NPStringFog.decode(""), NPStringFog.decode("") + foundId + NPStringFog.decode("") + moduleId + NPStringFog.decode(""));
      return 0;
    } catch (ClassNotFoundException unused) {
      Log.w(NPStringFog.decode(""), NPStringFog.decode("") + moduleId + NPStringFog.decode(""));
      return 0;
    } catch (Exception exception) {
      String message = String.valueOf(exception.getMessage());
      Log.e(NPStringFog.decode(""), message.length() != 0 ? NPStringFog.decode("").concat(message) : new String(NPStringFog.decode("")));
      return 0;
    }
  }

  /**
   * Returns a ModuleLoader for moduleId or throws ModuleException. The resolver's selection drives
   * the result: -1 picks the local copy, 1 the remote copy, anything else fails. A failed remote
   * load falls back to local only when the resolver, asked again with FixedVersions of the local
   * version, still selects -1; e.g. local 3, remote 5, remote load throws, the second resolve
   * returns -1, so the application context is used.
   */
  public static ModuleLoader load(Context context, ModuleResolver moduleResolver, String moduleId) throws ModuleException {
    Context applicationContext = context.getApplicationContext();
    if (applicationContext == null) {
      throw new ModuleException(NPStringFog.decode(""));
    }
    // Installs a fresh holder for this call, keeping the caller's so a nested load on the same
    // thread gets it back in the finally block; a version query run on this thread while it is
    // installed leaves its cursor here for the remote load below.
    ThreadLocal holderLocal = threadCursorHolder;
    CursorHolder previousHolder = (CursorHolder) holderLocal.get();
    CursorHolder currentHolder = new CursorHolder();
    holderLocal.set(currentHolder);
    ThreadLocal startTimeLocal = loadStartTime;
    Long previousStartTime = (Long) startTimeLocal.get();
    long previousStart = previousStartTime.longValue();
    try {
      // The stamp stays set while resolving and loading, so every query in this window sends the
      // same timestamp.
      startTimeLocal.set(Long.valueOf(SystemClock.elapsedRealtime()));
      DynamiteModule.VersionPolicy.SelectionResult result = moduleResolver.resolve(context, moduleId, defaultVersions);
      String tag = NPStringFog.decode("");
      int localVersion = result.localVersion;
      int remoteVersion = result.remoteVersion;
      Log.i(tag, new StringBuilder(NPStringFog.decode("")).append(moduleId).append(NPStringFog.decode("")).append(localVersion).append(NPStringFog.decode("")).append(moduleId).append(NPStringFog.decode("")).append(remoteVersion).toString());
      int selection = result.selection;
      // Selection 0, or a local pick with no local version, means nothing is loadable; e.g.
      // selection -1 with localVersion 0 throws here instead of returning a local loader.
      if (selection == 0 || selection == -1 && result.localVersion == 0) {
        int local = result.localVersion;
        int remote = result.remoteVersion;
        throw new ModuleException(new StringBuilder(NPStringFog.decode("")).append(moduleId).append(NPStringFog.decode("")).append(local).append(NPStringFog.decode("")).append(remote).append(NPStringFog.decode("")).toString());
      }
      // A remote pick whose remote version is 0 is rejected the same way.
      if (selection == 1 && result.remoteVersion == 0) {
        int local = result.localVersion;
        int remote = result.remoteVersion;
        throw new ModuleException(new StringBuilder(NPStringFog.decode("")).append(moduleId).append(NPStringFog.decode("")).append(local).append(NPStringFog.decode("")).append(remote).append(NPStringFog.decode("")).toString());
      }
      if (selection == -1) {
        Log.i(NPStringFog.decode(""), NPStringFog.decode("").concat(String.valueOf(moduleId)));
        return new ModuleLoader(applicationContext);
      }
      // Only -1 and 1 are handled; any other value reaching here throws.
      if (selection != 1) {
        throw new ModuleException(NPStringFog.decode("") + selection);
      }
      try {
        int requestedVersion = result.remoteVersion;
        try {
          Boolean remoteLoader;
          // The provider check and the loader decision are read under the class lock because
          // getRemoteVersion writes them under the same lock.
          synchronized (ModuleLoader.class) {
            if (!checkProvider(context)) {
              throw new ModuleException(NPStringFog.decode(""));
            }
            remoteLoader = usesRemoteLoader;
          }
          // null means getRemoteVersion has not settled the route for this process, so no remote
          // path is known.
          if (remoteLoader == null) {
            throw new ModuleException(NPStringFog.decode(""));
          }
          if (remoteLoader.booleanValue()) {
            Log.i(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(moduleId).append(NPStringFog.decode("")).append(requestedVersion).toString());
            RemoteModule remoteModule;
            synchronized (ModuleLoader.class) {
              remoteModule = cachedRemoteModule;
            }
            if (remoteModule == null) {
              throw new ModuleException(NPStringFog.decode(""));
            }
            // The class-loader route needs the cursor captured by the version query on this
            // thread; without it the load throws and drops to the local fallback below.
            CursorHolder holder = (CursorHolder) holderLocal.get();
            if (holder == null || holder.cursor == null) {
              throw new ModuleException(NPStringFog.decode(""));
            }
            Context applicationContext2 = context.getApplicationContext();
            Cursor cursor = holder.cursor;
            ObjectWrapper.wrap(null);
            boolean supportsV2;
            synchronized (ModuleLoader.class) {
              supportsV2 = moduleVersion >= 2;
            }
            IObjectWrapper wrapped;
            // Interface level 2 or above takes the cursor-based entry point; lower levels get the
            // legacy call, which is still handed the cursor.
            if (supportsV2) {
              Log.v(NPStringFog.decode(""), NPStringFog.decode(""));
              wrapped = remoteModule.loadModuleWithCursor(ObjectWrapper.wrap(applicationContext2), moduleId, requestedVersion, ObjectWrapper.wrap(cursor));
            } else {
              Log.w(NPStringFog.decode(""), NPStringFog.decode(""));
              wrapped = remoteModule.loadModuleLegacy(ObjectWrapper.wrap(applicationContext2), moduleId, requestedVersion, ObjectWrapper.wrap(cursor));
            }
            // The remote side returns the module's context wrapped; a null unwrap counts as a
            // failed load.
            Context remoteContext = (Context) ObjectWrapper.unwrap(wrapped);
            if (remoteContext == null) {
              throw new ModuleException(NPStringFog.decode(""));
            }
            return new ModuleLoader(remoteContext);
          }
          Log.i(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(moduleId).append(NPStringFog.decode("")).append(requestedVersion).toString());
          RemoteService remoteService = getRemoteService(context);
          if (remoteService == null) {
            throw new ModuleException(NPStringFog.decode(""));
          }
          // Transaction 6 returns the service's API level, which picks one of three
          // context-creation calls: 3 or more passes the held cursor, 2 uses the V2 call, and
          // lower uses the oldest call.
          Parcel reply = remoteService.transact(remoteService.obtainParcel(), 6);
          int apiVersion = reply.readInt();
          reply.recycle();
          IObjectWrapper wrapped;
          if (apiVersion >= 3) {
            CursorHolder holder = (CursorHolder) holderLocal.get();
            // Only the holder itself is required here; its cursor may still be null if no query
            // stored one.
            if (holder == null) {
              throw new ModuleException(NPStringFog.decode(""));
            }
            wrapped = remoteService.createContextWithCursor(ObjectWrapper.wrap(context), moduleId, requestedVersion, ObjectWrapper.wrap(holder.cursor));
          } else if (apiVersion == 2) {
            Log.w(NPStringFog.decode(""), NPStringFog.decode(""));
            wrapped = remoteService.createContextV2(ObjectWrapper.wrap(context), moduleId, requestedVersion);
          } else {
            Log.w(NPStringFog.decode(""), NPStringFog.decode(""));
            wrapped = remoteService.createContext(ObjectWrapper.wrap(context), moduleId, requestedVersion);
          }
          Object unwrapped = ObjectWrapper.unwrap(wrapped);
          if (unwrapped == null) {
            throw new ModuleException(NPStringFog.decode(""));
          }
          return new ModuleLoader((Context) unwrapped);
        } catch (RemoteException remoteException) {
          throw new ModuleException(NPStringFog.decode(""), remoteException);
        } catch (ModuleException moduleException) {
          throw moduleException;
        } catch (Throwable throwable) {
          throw new ModuleException(NPStringFog.decode(""), throwable);
        }
      } catch (ModuleException moduleException) {
        // Every remote failure lands here; the local copy is used only if one exists and the
        // resolver still selects it when offered just that version.
        Log.w(NPStringFog.decode(""), NPStringFog.decode("") + moduleException.getMessage());
        int fallbackVersion = result.localVersion;
        if (fallbackVersion == 0 || moduleResolver.resolve(context, moduleId, new FixedVersions(fallbackVersion)).selection != -1) {
          throw new ModuleException(NPStringFog.decode(""), moduleException);
        }
        Log.i(NPStringFog.decode(""), NPStringFog.decode("").concat(String.valueOf(moduleId)));
        return new ModuleLoader(applicationContext);
      }
    } finally {
      // Restores the caller's start time, or clears the thread-local when the previous value was
      // 0, so a later load on this thread starts fresh.
      if (previousStart == 0L) {
        loadStartTime.remove();
      } else {
        loadStartTime.set(previousStartTime);
      }
      // A cursor captured during this call is released here, after the remote load has used it,
      // and then the caller's holder is put back.
      Cursor heldCursor = currentHolder.cursor;
      if (heldCursor != null) {
        heldCursor.close();
      }
      threadCursorHolder.set(previousHolder);
    }
  }

  /**
   * Returns the remote version of moduleId, or 0 when none is available or a query fails. The
   * first call per process also settles usesRemoteLoader and records it in a static field of
   * DynamiteModule's loader class: the system class loader there means FALSE, and any other loader
   * means TRUE and is reused. selectFirstPath picks the provider path in queryModule and is sent
   * as 1 or 0 in the older service transactions.
   */
  public static int getRemoteVersion(Context context, String moduleId, boolean selectFirstPath) {
    try {
      Boolean remoteLoader;
      synchronized (ModuleLoader.class) {
        remoteLoader = usesRemoteLoader;
        if (remoteLoader == null) {
          try {
            // The field is looked up on the class as loaded through the application's class
            // loader, so its value is shared with other code using that class; access is locked on
            // that class.
            Field declaredField = context.getApplicationContext().getClassLoader().loadClass(DynamiteModule.DynamiteLoaderClassLoader.class.getName()).getDeclaredField(NPStringFog.decode(""));
            synchronized (declaredField.getDeclaringClass()) {
              ClassLoader classLoader = (ClassLoader) declaredField.get(null);
              if (classLoader == ClassLoader.getSystemClassLoader()) {
                remoteLoader = Boolean.FALSE;
              } else if (classLoader != null) {
                try {
                  setRemoteModule(classLoader);
                } catch (ModuleException unused) {
                }
                remoteLoader = Boolean.TRUE;
              } else {
                // With no decision yet, a failed provider check returns 0 and leaves
                // usesRemoteLoader null, so the next call repeats the check.
                if (!checkProvider(context)) {
                  return 0;
                }
                if (!localOnly && !Boolean.TRUE.equals(null)) {
                  try {
                    // rejectLocalOnly is true, so a row flagged local-only throws and lands in the
                    // catch below, settling on the service route.
                    int version = queryModule(context, moduleId, selectFirstPath, true);
                    String name = moduleName;
                    // A null or empty module name returns the version without settling the route,
                    // so usesRemoteLoader stays null.
                    if (name == null || name.isEmpty()) {
                      return version;
                    }
                    // A non-null loader from zzb.zza() is used as is; otherwise one is built over
                    // moduleName with the system loader as parent, child-first through
                    // DelegateLastClassLoader on API 29 and up.
                    ClassLoader moduleClassLoader = com.google.android.gms.dynamite.zzb.zza();
                    if (moduleClassLoader == null) {
                      if (Build.VERSION.SDK_INT >= 29) {
                        String path = moduleName;
                        Preconditions.checkNotNull(path);
                        moduleClassLoader = new DelegateLastClassLoader(path, ClassLoader.getSystemClassLoader());
                      } else {
                        String path = moduleName;
                        Preconditions.checkNotNull(path);
                        ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
                        moduleClassLoader = new ModuleClassLoader(path, systemClassLoader);
                      }
                    }
                    // The new loader is stored in the shared field only after setRemoteModule
                    // succeeds; on failure the system loader is stored instead, which later calls
                    // read as FALSE.
                    setRemoteModule(moduleClassLoader);
                    declaredField.set(null, moduleClassLoader);
                    usesRemoteLoader = Boolean.TRUE;
                    return version;
                  } catch (ModuleException unused) {
                    declaredField.set(null, ClassLoader.getSystemClassLoader());
                    remoteLoader = Boolean.FALSE;
                  }
                } else {
                  declaredField.set(null, ClassLoader.getSystemClassLoader());
                  remoteLoader = Boolean.FALSE;
                }
              }
            }
          } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException reflectionException) {
            // If the field cannot be reached by reflection, the service route is chosen.
            String description = reflectionException.toString();
            Log.w(NPStringFog.decode(""), NPStringFog.decode("") + description);
            remoteLoader = Boolean.FALSE;
          }
          // Caches the decision for the rest of the process; the early returns above skip this
          // line.
          usesRemoteLoader = remoteLoader;
        }
      }
      // On the class-loader route the version comes from queryModule with local-only rows allowed;
      // a failure reads as version 0.
      if (remoteLoader.booleanValue()) {
        try {
          return queryModule(context, moduleId, selectFirstPath, false);
        } catch (ModuleException moduleException) {
          Log.w(NPStringFog.decode(""), NPStringFog.decode("") + moduleException.getMessage());
          return 0;
        }
      }
      // Service route: a missing service means version 0.
      RemoteService remoteService = getRemoteService(context);
      if (remoteService == null) {
        return 0;
      }
      Cursor cursor = null;
      try {
        Parcel reply = remoteService.transact(remoteService.obtainParcel(), 6);
        int apiVersion = reply.readInt();
        reply.recycle();
        // Services below API 3 answer with a plain int, through transaction 5 at API 2 or
        // transaction 3 below that, each sent the wrapped context, moduleId and the path flag.
        if (apiVersion < 3) {
          if (apiVersion == 2) {
            Log.w(NPStringFog.decode(""), NPStringFog.decode(""));
            IObjectWrapper wrappedContext = ObjectWrapper.wrap(context);
            Parcel request = remoteService.obtainParcel();
            ParcelHelper.writeInterface(request, wrappedContext);
            request.writeString(moduleId);
            request.writeInt(true != selectFirstPath ? 0 : 1);
            Parcel versionReply = remoteService.transact(request, 5);
            int version = versionReply.readInt();
            versionReply.recycle();
            return version;
          }
          Log.w(NPStringFog.decode(""), NPStringFog.decode(""));
          IObjectWrapper wrappedContext = ObjectWrapper.wrap(context);
          Parcel request = remoteService.obtainParcel();
          ParcelHelper.writeInterface(request, wrappedContext);
          request.writeString(moduleId);
          request.writeInt(true != selectFirstPath ? 0 : 1);
          Parcel versionReply = remoteService.transact(request, 3);
          int version = versionReply.readInt();
          versionReply.recycle();
          return version;
        }
        // A cursor already captured on this thread is reused, so the version and the following
        // load come from the same row; it was positioned on its first row before being stored.
        CursorHolder holder = (CursorHolder) threadCursorHolder.get();
        if (holder != null) {
          Cursor heldCursor = holder.cursor;
          if (heldCursor != null) {
            return heldCursor.getInt(0);
          }
        }
        // The thread's start time is passed along; a null or empty result counts as version 0.
        cursor = (Cursor) ObjectWrapper.unwrap(remoteService.queryModuleCursor(ObjectWrapper.wrap(context), moduleId, selectFirstPath, (Long) loadStartTime.get()));
        if (cursor == null || !cursor.moveToFirst()) {
          Log.w(NPStringFog.decode(""), NPStringFog.decode(""));
          return 0;
        }
        int version = cursor.getInt(0);
        // Only a positive version hands the cursor to an empty holder; otherwise the finally block
        // closes it.
        if (version > 0) {
          CursorHolder currentHolder = (CursorHolder) threadCursorHolder.get();
          if (currentHolder != null && currentHolder.cursor == null) {
            currentHolder.cursor = cursor;
            // The holder owns the cursor now and closes it after the load.
            cursor = null;
          }
        }
        return version;
      } catch (RemoteException remoteException) {
        // Binder failures are logged and reported as version 0.
        Log.w(NPStringFog.decode(""), NPStringFog.decode("") + remoteException.getMessage());
        return 0;
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    } catch (Throwable throwable) {
      // Other throwables are logged alongside a null check of context and then rethrown unchanged.
      try {
        Preconditions.checkNotNull(context);
      } catch (Exception exception) {
        Log.e(NPStringFog.decode(""), NPStringFog.decode(""), exception);
      }
      throw throwable;
    }
  }

  /**
   * Asks the content provider for moduleId's version and returns column 0 of the first row. For a
   * positive version it also records moduleName and, when the cursor has those columns,
   * moduleVersion and localOnly, all under the class lock. The URI path depends on
   * selectFirstPath, and the thread's start time is added as a query parameter. An empty result
   * throws, a local-only row throws when rejectLocalOnly is set, and other exceptions are wrapped
   * in ModuleException.
   */
  public static int queryModule(Context context, String moduleId, boolean selectFirstPath, boolean rejectLocalOnly) throws ModuleException {
    Cursor ownedCursor = null;
    try {
      ContentResolver contentResolver = context.getContentResolver();
      // Needs the start-time thread-local to hold a value; unboxing null would throw and be
      // wrapped below.
      long startTime = ((Long) loadStartTime.get()).longValue();
      String path = true != selectFirstPath ? NPStringFog.decode("") : NPStringFog.decode("");
      Cursor query = contentResolver.query(new Uri.Builder().scheme(NPStringFog.decode("")).authority(NPStringFog.decode("")).path(path).appendPath(moduleId).appendQueryParameter(NPStringFog.decode(""), String.valueOf(startTime)).build(), (String[]) null, (String) null, (String[]) null, (String) null);
      ownedCursor = query;
      if (query == null || !query.moveToFirst()) {
        Log.w(NPStringFog.decode(""), NPStringFog.decode(""));
        throw new ModuleException(NPStringFog.decode(""));
      }
      boolean isLocalOnly = false;
      int version = query.getInt(0);
      if (version > 0) {
        synchronized (ModuleLoader.class) {
          moduleName = query.getString(2);
          // Optional columns are found by name; a missing one (index -1) leaves the static value
          // as it was.
          int columnIndex = query.getColumnIndex(NPStringFog.decode(""));
          if (columnIndex >= 0) {
            moduleVersion = query.getInt(columnIndex);
          }
          int columnIndex2 = query.getColumnIndex(NPStringFog.decode(""));
          if (columnIndex2 >= 0) {
            isLocalOnly = query.getInt(columnIndex2) != 0;
            localOnly = isLocalOnly;
          }
        }
        // The cursor moves to the thread's holder only if one is installed and empty, so the first
        // query of a load wins and later ones are closed in finally.
        CursorHolder cursorHolder = (CursorHolder) threadCursorHolder.get();
        if (cursorHolder != null && cursorHolder.cursor == null) {
          cursorHolder.cursor = query;
          // The holder owns the cursor now and closes it after the load.
          ownedCursor = null;
        }
      }
      // isLocalOnly is only set for positive versions, so a zero-version row never trips this
      // check.
      if (rejectLocalOnly && isLocalOnly) {
        throw new ModuleException(NPStringFog.decode(""));
      }
      return version;
    } catch (Exception exception) {
      if (exception instanceof ModuleException) {
        throw (ModuleException) exception;
      }
      throw new ModuleException(NPStringFog.decode("") + exception.getMessage(), exception);
    } finally {
      if (ownedCursor != null) {
        ownedCursor.close();
      }
    }
  }

  /**
   * Builds the RemoteModule from a named class in classLoader: its no-argument constructor yields
   * the IBinder, a same-process RemoteModule found by queryLocalInterface is used directly, and
   * otherwise the binder is wrapped with the descriptor. A null binder stores null; reflection
   * failures throw ModuleException and leave cachedRemoteModule unchanged.
   */
  public static void setRemoteModule(ClassLoader classLoader) throws ModuleException {
    String descriptor = NPStringFog.decode("");
    try {
      Class<?> loaderClass = classLoader.loadClass(NPStringFog.decode(""));
      RemoteModule remoteModule = null;
      IBinder binder = (IBinder) loaderClass.getConstructor((Class[]) null).newInstance((Object[]) null);
      if (binder != null) {
        IInterface queryLocalInterface = binder.queryLocalInterface(descriptor);
        remoteModule = queryLocalInterface instanceof RemoteModule ? (RemoteModule) queryLocalInterface : new RemoteModule(binder, descriptor, 1);
      }
      cachedRemoteModule = remoteModule;
    } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException exception) {
      throw new ModuleException(NPStringFog.decode(""), exception);
    }
  }

  /**
   * Reports whether the module provider passes the package check and caches the answer in
   * providerVerified. The first call resolves the provider by authority and requires getErrorCode
   * with 10000000 to return 0 and the provider's package to match the expected name. A cached TRUE
   * returns at once; a cached FALSE skips the lookup but still logs and returns false on every
   * call.
   */
  public static boolean checkProvider(Context context) {
    if (Boolean.TRUE.equals(null)) {
      return true;
    }
    if (Boolean.TRUE.equals(providerVerified)) {
      return true;
    }
    Boolean verified = providerVerified;
    String tag = NPStringFog.decode("");
    boolean trusted = false;
    if (verified == null) {
      ProviderInfo resolveContentProvider = context.getPackageManager().resolveContentProvider(NPStringFog.decode(""), 0);
      if (AvailabilityBase.DEFAULT_INSTANCE.getErrorCode(context, 10000000) == 0 && resolveContentProvider != null && NPStringFog.decode("").equals(resolveContentProvider.packageName)) {
        trusted = true;
      }
      providerVerified = trusted;
      // A passing provider whose app has neither system flag also sets localOnly.
      if (trusted) {
        ApplicationInfo applicationInfo = resolveContentProvider.applicationInfo;
        // 0x81 = FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
        if (applicationInfo != null && (applicationInfo.flags & 129) == 0) {
          Log.i(tag, NPStringFog.decode(""));
          localOnly = true;
        }
      }
    }
    if (!trusted) {
      Log.e(tag, NPStringFog.decode(""));
    }
    return trusted;
  }

  /**
   * Returns the cached RemoteService, or creates it under the class lock: a context for another
   * package is created with flags 3 (include code, ignore security), and a named class from its
   * class loader is instantiated as an IBinder. A same-process RemoteService is used directly,
   * otherwise the binder is wrapped. A null binder or any exception returns null without caching,
   * so the next call tries again.
   */
  public static RemoteService getRemoteService(Context context) {
    String errorPrefix = NPStringFog.decode("");
    RemoteService cached;
    synchronized (ModuleLoader.class) {
      cached = cachedService;
      if (cached == null) {
        try {
          IBinder binder = (IBinder) context.createPackageContext(NPStringFog.decode(""), 3).getClassLoader().loadClass(NPStringFog.decode("")).newInstance();
          RemoteService remoteService;
          if (binder == null) {
            remoteService = null;
          } else {
            IInterface queryLocalInterface = binder.queryLocalInterface(NPStringFog.decode(""));
            if (queryLocalInterface instanceof RemoteService) {
              remoteService = (RemoteService) queryLocalInterface;
            } else {
              remoteService = new RemoteService(binder, NPStringFog.decode(""), 1);
            }
          }
          if (remoteService == null) {
            return null;
          }
          cachedService = remoteService;
          return remoteService;
        } catch (Exception exception) {
          String message = exception.getMessage();
          Log.e(NPStringFog.decode(""), new StringBuilder(errorPrefix).append(message).toString());
          return null;
        }
      }
    }
    return cached;
  }

  /**
   * Loads className from the module context's class loader and creates it through its no-argument
   * constructor; lookup and construction failures become ModuleException carrying the class name.
   */
  public final IBinder instantiate(String className) throws ModuleException {
    try {
      return (IBinder) moduleContext.getClassLoader().loadClass(className).newInstance();
    } catch (ClassNotFoundException | InstantiationException | IllegalAccessException exception) {
      throw new ModuleException(NPStringFog.decode("").concat(className), exception);
    }
  }
}
