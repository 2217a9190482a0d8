/*
 * Works out process and component identity for the running app. isMainProcess compares the current
 * process name with a target process name from resolveProcessName. The current name comes from
 * Application.getProcessName on API 28 and later, or otherwise from reading a file. The target is
 * the process declared for the JCommonService subclass that resolveServiceClassName finds. That
 * search first resolves a service intent within the app's own package, then scans the package's
 * declared services via HostRegistry.getPackageInfo; when no such service exists, the package name
 * is used. All three results are cached in static fields.
 */
package cn.jiguang.util;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.service.JCommonService;

import com.solretra.zfdcegdky.np.NPStringFog;

import cn.jiguang.logging.Logger2;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 进程与组件相关的工具函数类
 */
public class DeviceInfo {
    /**
     * Holds the resolved target process name, despite its field name; null means not yet resolved.
     */
    private static String cachedPackageName;
    /**
     * Cached current process name; an empty or null value is looked up again on the next call.
     */
    private static String cachedProcessName;
    /**
     * Cached service class name; it is set to "" when nothing is found, so the search is not
     * repeated.
     */
    private static String cachedServiceName;

    /**
     * Returns false when context is null or the current process name cannot be read.
     */
    public static boolean isMainProcess(Context context) {
        if (context != null) {
            String processName = getProcessName(context);
            if (!TextUtils.isEmpty(processName)) {
                return processName.equals(resolveProcessName(context));
            }
        }
        return false;
    }

    /**
     * Returns the processName attribute of the named service in this package, or "" when the
     * lookup throws, e.g. because the service is not declared.
     */
    private static String getServiceProcessName(Context context, String serviceName) {
        try {
            return context.getPackageManager().getServiceInfo(new ComponentName(context.getPackageName(), serviceName), PackageManager.GET_META_DATA).processName;
        } catch (Throwable unused) {
            return "";
        }
    }

    /**
     * The result is cached even when getServiceProcessName returned "", so a failed lookup is not
     * retried.
     */
    public static String resolveProcessName(Context context) {
        String str = cachedPackageName;
        if (str != null) {
            return str;
        }
        String serviceClassName = resolveServiceClassName(context);
        // With no qualifying service the package name is used, which is the default process name
        // of an app.
        if (TextUtils.isEmpty(serviceClassName)) {
            cachedPackageName = context.getPackageName();
            Logger2.dd(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(cachedPackageName).toString());
        } else {
            cachedPackageName = getServiceProcessName(context, serviceClassName);
            Logger2.dd(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(cachedPackageName).toString());
        }
        return cachedPackageName;
    }

    /**
     * Returns the class name of the service that resolves for the intent, or "" when nothing
     * resolves, the name is empty, the permission check fails or any call throws.
     */
    private static String resolveServiceName(Context context, Intent intent, String requiredPermission) {
        try {
            ResolveInfo parseContext = context.getPackageManager().resolveService(intent, 0);
            PackageManager packageManager = context.getPackageManager();
            if (parseContext != null && parseContext.serviceInfo != null) {
                String str = parseContext.serviceInfo.name;
                if (!TextUtils.isEmpty(str)) {
                    // An empty permission skips the check; a result of 0 from checkPermission is
                    // PackageManager.PERMISSION_GRANTED.
                    if (TextUtils.isEmpty(requiredPermission) || packageManager.checkPermission(requiredPermission, parseContext.activityInfo.packageName) == 0) {
                        return str;
                    }
                    return "";
                }
            }
            return "";
        } catch (Throwable unused) {
            return "";
        }
    }

    /**
     * Cached once decided: either a found name, or "" after both searches fail, so later calls
     * return at once.
     */
    private static String resolveServiceClassName(Context context) {
        String str = cachedServiceName;
        if (str != null) {
            return str;
        }
        Class cls = null;
        try {
            // 读取静态字段以确保类已加载
            int v = JCommonService.a;
            cls = JCommonService.class;
            Intent intent = new Intent();
            intent.setAction(NPStringFog.decode(""));
            intent.setPackage(context.getPackageName());
            // The empty permission means no permission check is applied to this resolution.
            String resolveName = resolveServiceName(context, intent, "");
            // The name is accepted only when its class loads and extends JCommonService; otherwise
            // the fallback search runs.
            if (!(TextUtils.isEmpty(resolveName) || !JCommonService.class.isAssignableFrom(Class.forName(resolveName)))) {
                cachedServiceName = resolveName;
                Logger2.w(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(cachedServiceName).append(NPStringFog.decode("")).toString());
            }
        } catch (Throwable th) {
            Logger2.dd(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(th).toString());
        }
        if (TextUtils.isEmpty(cachedServiceName)) {
            // Fallback: scan the package's declared components of the matching kind for a subclass
            // of cls.
            ComponentInfo findComponent = findComponent(context, context.getPackageName(), cls);
            if (findComponent != null) {
                cachedServiceName = findComponent.name;
                Logger2.w(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(cachedServiceName).append(NPStringFog.decode("")).toString());
            }
        }
        // Normalising to "" marks the search as done, so the early cache return applies on the
        // next call.
        if (TextUtils.isEmpty(cachedServiceName)) {
            cachedServiceName = "";
        }
        return cachedServiceName;
    }

    /**
     * Returns the first declared component of packageName whose class is assignable to cls.
     * Returns null on bad arguments, missing package info, no components of that kind, or any
     * failure.
     */
    private static ComponentInfo findComponent(Context context, String packageName, Class<?> cls) {
        if (context == null || TextUtils.isEmpty(packageName) || cls == null) {
            Logger2.ww(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(context).append(NPStringFog.decode("")).append(packageName).append(NPStringFog.decode("")).append(cls).toString());
            return null;
        }
        try {
            int i = 0;
            // 组件类型：1 activity、2 receiver、4 service、8 provider
            int componentType = Service.class.isAssignableFrom(cls) ? 4 : BroadcastReceiver.class.isAssignableFrom(cls) ? 2 : Activity.class.isAssignableFrom(cls) ? 1 : ContentProvider.class.isAssignableFrom(cls) ? 8 : 0;
            // The type code is forwarded to the core call, which supplies the PackageInfo.
            PackageInfo packageInfo = HostRegistry.getPackageInfo(context, packageName, Integer.valueOf(componentType));
            if (packageInfo == null) {
                return null;
            }
            ComponentInfo[] componentInfos = null;
            if (componentType != 1) {
                if (componentType != 2) {
                    if (componentType != 4) {
                        if (componentType == 8) {
                            componentInfos = packageInfo.providers;
                        }
                    } else {
                        componentInfos = packageInfo.services;
                    }
                } else {
                    componentInfos = packageInfo.receivers;
                }
            } else {
                componentInfos = packageInfo.activities;
            }
            if (componentInfos == null) {
                return null;
            }
            int length = componentInfos.length;
            while (i < length) {
                ComponentInfo componentInfo = componentInfos[i];
                try {
                    // A component whose class cannot be loaded is skipped instead of ending the
                    // scan.
                    if (cls.isAssignableFrom(Class.forName(componentInfo.name))) {
                        return componentInfo;
                    }
                } catch (Throwable unused) {
                }
                i++;
            }
            return null;
        } catch (Throwable th) {
            Logger2.e(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(th).toString());
            return null;
        }
    }

    /**
     * A non-empty cached name is returned at once; an empty or null one triggers a fresh lookup.
     */
    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        try {
            // Application.getProcessName exists only from API 28; when it returns empty, the file
            // read below is used.
            if (Build.VERSION.SDK_INT >= 28) {
                String processName = Application.getProcessName();
                cachedProcessName = processName;
                if (!TextUtils.isEmpty(processName)) {
                    return cachedProcessName;
                }
            }
            cachedProcessName = readProcessCmdline();
        } catch (Throwable th) {
            Logger2.e(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(th.getMessage()).toString());
        }
        return cachedProcessName;
    }

    /**
     * Reads the file in 256-byte chunks, casting each byte to a char and keeping bytes up to the
     * first zero byte of a chunk. An IOException returns "".
     */
    public static String readProcessCmdline() {
        StringBuilder sb = new StringBuilder();
        try {
            try (FileInputStream fis = new FileInputStream(NPStringFog.decode(""))) {
                byte[] buf = new byte[256];
                while (true) {
                    int n = fis.read(buf);
                    if (n <= 0) {
                        break;
                    }
                    for (int i = 0; i < n; i++) {
                        byte b = buf[i];
                        if (b == 0) {
                            // This break leaves only the inner loop, so reading goes on with the
                            // next chunk; the bytes after a zero in the same chunk are dropped.
                            break;
                        }
                        sb.append((char) b);
                    }
                }
            }
            return sb.toString();
        } catch (IOException e) {
            return "";
        }
    }
}
