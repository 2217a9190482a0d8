package cn.jiguang.commons.report;

import app.bundle.state.AppState;
import app.bundle.state.ContextHolder;
import app.bundle.state.LocaleParser;
import app.bundle.state.LocaleServiceHelper;
import app.media.MediaHelper;
import locale.LocaleListInfo;
import locale.LocaleResult;
import locale.LocaleSupport;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.ref.WeakReference;

// ComponentTask's type 1 (a piece of the R8 lambda group), moved here unchanged: AppCompat's sync of the stored app
// locales to the framework on API 33+. It ends by setting AppCompat's private framework-sync flag, which the library
// doesn't expose, so this file is left out of the build.
final class LocaleSyncTask implements Runnable {
    public final Context context;

    LocaleSyncTask(Context ctx) {
        this.context = ctx;
    }

    @Override
    public final void run() {
        if (Build.VERSION.SDK_INT >= 33) {
            ComponentName componentName = new ComponentName(this.context, NPStringFog.decode(""));
            PackageManager pm = this.context.getPackageManager();
            if (pm.getComponentEnabledSetting(componentName) != 1) {
                String str = NPStringFog.decode("");
                LocaleResult appLocalesResult;
                if (LocaleSupport.isSupported()) {
                    androidx.collection.g_2 instances = AppState.instances;
                    androidx.collection.b_2 iterator = new androidx.collection.b_2(instances);
                    Object service;
                    // Only the first live instance with a context is queried
                    while (true) {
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
                    LocaleResult mediaLanguageResult;
                    if (service != null) {
                        LocaleListInfo localeListInfo = new LocaleListInfo(LocaleServiceHelper.getLocales(service));
                        mediaLanguageResult = new LocaleResult(localeListInfo);
                    } else {
                        mediaLanguageResult = LocaleResult.EMPTY;
                    }
                    appLocalesResult = mediaLanguageResult;
                } else {
                    appLocalesResult = AppState.storedLocales;
                    if (appLocalesResult == null) {
                        appLocalesResult = LocaleResult.EMPTY;
                    }
                }
                if (appLocalesResult.info.locales.isEmpty()) {
                    String mediaLanguage = MediaHelper.resolve(this.context);
                    Object systemService = this.context.getSystemService(str);
                    if (systemService != null) {
                        LocaleList parseLanguageTags = LocaleParser.parse(mediaLanguage);
                        LocaleServiceHelper.setLocales(systemService, parseLanguageTags);
                    }
                }
                PackageManager packageManager = this.context.getPackageManager();
                packageManager.setComponentEnabledSetting(componentName, 1, 1);
            }
        }
        AppState.localesSynced = true;
        return;
    }
}
