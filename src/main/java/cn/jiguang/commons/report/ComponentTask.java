/*
 * Runs one of several startup jobs, chosen by the type given at construction. Type 0 starts
 * ActionHandler. Type 1, on API 33 and above, copies the locales saved by AppLocalesStorageHelper
 * into the platform LocaleManager, then enables a marker component so the copy is not repeated; on
 * every API level it then sets AppState.localesSynced. Type 2 hands a type-3 task to a new
 * single-thread executor, so the profile write runs off the calling thread. Type 3 and any other
 * unmatched type call ProfileInstaller.writeProfile.
 */
package cn.jiguang.commons.report;

import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import androidx.collection.ArraySet;
import androidx.core.app.AppLocalesStorageHelper;
import androidx.core.os.BuildCompat;
import androidx.core.os.LocaleListCompat;
import androidx.profileinstaller.ProfileInstaller;

import app.bundle.state.AppState;
import app.bundle.state.ContextHolder;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ComponentTask implements Runnable {
    /**
     * Used for package, system-service and storage access in every branch.
     */
    public final Context context;
    /**
     * Selects the branch in run; only 0, 1 and 2 have their own cases.
     */
    public final int type;

    public ComponentTask(Context ctx, int type) {
        this.type = type;
        this.context = ctx;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ActionHandler.start(this.context);
                return;
            case 1:
                // Below API 33 the whole locale step is skipped, but localesSynced is still set
                // after the if.
                if (Build.VERSION.SDK_INT >= 33) {
                    ComponentName componentName = new ComponentName(this.context, NPStringFog.decode(""));
                    PackageManager pm = this.context.getPackageManager();
                    // A state of 1 (enabled) means the component was already switched on by an
                    // earlier run, so the locale copy is skipped; the component's state thus keeps
                    // a record across launches.
                    if (pm.getComponentEnabledSetting(componentName) != 1) {
                        String str = NPStringFog.decode("");
                        LocaleListCompat appLocalesResult;
                        // On T and later the current app locales come from the platform
                        // LocaleManager; on older levels they come from AppState.storedLocales, or
                        // an empty list if that is null.
                        if (BuildCompat.isAtLeastT()) {
                            ArraySet<WeakReference<AppState>> instances = AppState.instances;
                            Iterator<WeakReference<AppState>> iterator = instances.iterator();
                            Object service;
                            // Only the first live instance with a context is queried
                            while (true) {
                                // References that were cleared, or whose holder has no context,
                                // are skipped; if the iterator runs out, service stays null and an
                                // empty locale list is used.
                                if (iterator.hasNext()) {
                                    AppState appState = (AppState) ((WeakReference) iterator.next()).get();
                                    if (appState != null) {
                                        Context context = ((ContextHolder) appState).context;
                                        if (context != null) {
                                            service = context.getSystemService(str);
                                            break;
                                        }
                                    }
                                } else {
                                    service = null;
                                    break;
                                }
                            }
                            LocaleListCompat mediaLanguageResult;
                            if (service != null) {
                                mediaLanguageResult = LocaleListCompat.wrap(((LocaleManager) service).getApplicationLocales());
                            } else {
                                mediaLanguageResult = LocaleListCompat.getEmptyLocaleList();
                            }
                            appLocalesResult = mediaLanguageResult;
                        } else {
                            appLocalesResult = AppState.storedLocales;
                            if (appLocalesResult == null) {
                                appLocalesResult = LocaleListCompat.getEmptyLocaleList();
                            }
                        }
                        // Saved locales are written only when the platform reports none, so
                        // locales the system already holds are not overwritten.
                        if (appLocalesResult.isEmpty()) {
                            String mediaLanguage = AppLocalesStorageHelper.readLocales(this.context);
                            Object systemService = this.context.getSystemService(str);
                            if (systemService != null) {
                                LocaleList parseLanguageTags = LocaleList.forLanguageTags(mediaLanguage);
                                ((LocaleManager) systemService).setApplicationLocales(parseLanguageTags);
                            }
                        }
                        PackageManager packageManager = this.context.getPackageManager();
                        // Flags value 1 is DONT_KILL_APP, so enabling the marker does not restart
                        // the app.
                        packageManager.setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                AppState.localesSynced = true;
                return;
            case 2: {
                // Core size 0, maximum 1 and an unbounded queue give at most one worker thread,
                // which ends once the queue is empty because keep-alive is 0.
                ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>());
                executor.execute(new ComponentTask(this.context, 3));
                return;
            }
            default:
                // Reached by the type-3 task from case 2 and by any type other than 0, 1 or 2.
                ProfileInstaller.writeProfile(this.context);
                return;
        }
    }
}
