package cn.jiguang.commons.report;

import app.action.ActionRequest;
import app.bundle.state.AppState;
import app.bundle.state.ContextHolder;
import app.bundle.state.LocaleParser;
import app.bundle.state.LocaleServiceHelper;
import app.dispatch.Dispatcher;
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
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ComponentTask implements Runnable {
    public final Context context;
    public final int type;

    public ComponentTask(Context ctx, int type) {
        this.type = type;
        this.context = ctx;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ActionHandler.init(this.context);
                return;
            case 1:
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
            case 2: {
                ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>());
                executor.execute(new ComponentTask(this.context, 3));
                return;
            }
            default:
                Dispatcher.dispatch(this.context, new ActionRequest(1), Dispatcher.defaultHandler, false);
                return;
        }
    }
}
