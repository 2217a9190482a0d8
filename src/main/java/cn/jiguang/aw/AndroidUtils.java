/*
 * Static Android helpers for package and component lookups, broadcast delivery, process identity,
 * a signing-certificate check and a persistent notification, plus a lazily created singleton whose
 * instance methods mostly return HostBridge values. The process name is resolved through
 * Application.getProcessName on API 28+ or by reading a fixed file, then kept in a static and
 * reused by b(Context) to decide whether the caller runs in the main process. The certificate
 * verdict from e(Context) is computed once and gates a(Context,String,int), which records the
 * notification id so f(Context) can cancel it later. All static caches are shared by every caller
 * in the process.
 */
package cn.jiguang.aw;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import app.media.StringUtils;

import cn.jiguang.crypto.CommonUtils;
import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.crypto.FrequencyLimiter;
import cn.jiguang.crypto.PackageUtils;
import cn.jpush.android.service.PushReceiver;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.security.auth.x500.X500Principal;

/**
 * Instances are created only through a() and b(); the private constructor fills every instance
 * field with fixed defaults.
 */
public class AndroidUtils {

    private static String h = "";
    private final int j;
    private final int k;

    private String l;
    private String m;
    private String n;
    private String o;
    private String p;
    private Boolean q;
    private Boolean r;
    private String s;
    private String t;
    /**
     * Absolute path of the ancestor directory found by k(Context); stays empty until one is found.
     */
    private static String i = "";
    /**
     * Id of the notification posted by a(Context,String,int); 0 means nothing has been posted, and
     * f(Context) then does nothing.
     */
    private static int g = 0;
    /**
     * Cached main-process answer from b(Context); null until the first call computes it.
     */
    private static Boolean c = null;
    /**
     * Built lazily by f() under lock e; volatile so double-checked reads outside the lock see a
     * fully constructed factory.
     */
    private static volatile CertificateFactory f;
    /**
     * Cached process name from getProcessName; an empty or null value makes the next call compute
     * it again.
     */
    private static String a;
    /**
     * Cached verdict of e(Context); null means not yet computed, and once set it is never cleared.
     */
    private static volatile Boolean d;
    /**
     * Shared lock that guards the lazy creation of both f and d.
     */
    private static final Object e = new Object();
    private static AndroidUtils b;

    /**
     * Builds an explicit, launchable intent for pkg. It first resolves with one category, and only
     * if nothing resolves swaps it for a second category and tries again; null when neither
     * resolves.
     */
    private static Intent a(PackageManager packageManager, String pkg) {
        Intent intent = new Intent(NPStringFog.decode(""));
        String category = NPStringFog.decode("");
        intent.addCategory(category);
        intent.setPackage(pkg);
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
        if (resolveInfo == null) {
            intent.removeCategory(category);
            intent.addCategory(NPStringFog.decode(""));
            intent.setPackage(pkg);
            resolveInfo = packageManager.resolveActivity(intent, 0);
        }
        if (resolveInfo == null) {
            return null;
        }
        // The copy gets FLAG_ACTIVITY_NEW_TASK so it can be started from a non-activity context,
        // and the resolved package and class make it explicit.
        Intent copy = new Intent(intent);
        copy.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        copy.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        return copy;
    }

    /**
     * Looks up a receiver declared in the caller's own package by class name; 128 is the
     * GET_META_DATA flag. Any failure, including an unknown class, yields an empty string rather
     * than an exception.
     */
    public static String b(Context context, String className) {
        try {
            return context.getPackageManager()
                    .getReceiverInfo(new ComponentName(context.getPackageName(), className), 128).processName;
        } catch (Throwable th) {
            return "";
        }
    }

    public static int c(Context context) {
        return cn.jiguang.f.HostBridge.y();
    }

    /**
     * Returns the first line of a fixed file, or the fixed system property when the file can't be
     * read or reading throws. An empty file makes readLine return null, and that null is returned
     * instead of the fallback.
     */
    public static String e() {
        String fallback = System.getProperty(NPStringFog.decode(""));
        File file = new File(NPStringFog.decode(""));
        if (!file.canRead()) {
            cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            return fallback;
        }

        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            return br.readLine();
        } catch (IOException e) {
            cn.jiguang.log2.Logger2.debugQuiet(NPStringFog.decode(""),
                    NPStringFog.decode(""), e);
            return fallback;
        }
    }

    /**
     * Double-checked lazy creation. If getInstance throws, f stays null and later calls try again,
     * so callers must handle a null result.
     */
    private static CertificateFactory f() {
        if (f == null) {
            synchronized (e) {
                if (f == null) {
                    try {
                        f = CertificateFactory.getInstance(
                                NPStringFog.decode(""));
                    } catch (Exception ex) {
                        cn.jiguang.log2.Logger2.warn(
                                NPStringFog.decode(""),
                                NPStringFog.decode("") + ex.getMessage());
                    }
                }
            }
        }
        return f;
    }

    @SuppressLint("MissingPermission")
    public synchronized String d(Context context, String key) {
        return cn.jiguang.f.HostBridge.b(key);
    }

    /**
     * Finds, in the package named by targetComponent, the first declared component whose class
     * loads through componentType's class loader and is assignable to componentType. The type is
     * mapped to a PackageManager flag, checked in the order Service, receiver, Activity, provider.
     * A type that matches none gets 0, the switch picks no array, and the result is null. For
     * example, PushReceiver.class is a BroadcastReceiver, so flag 2 is used and
     * packageInfo.receivers is scanned.
     */
    public static ComponentInfo a(
            Context context, String targetComponent, Class<?> componentType) {
        if (context == null || TextUtils.isEmpty(targetComponent) || componentType == null) {
            cn.jiguang.log2.Logger2.warn(
                    NPStringFog.decode(""),
                    NPStringFog.decode("")
                            + context
                            + NPStringFog.decode("")
                            + targetComponent
                            + NPStringFog.decode("")
                            + componentType);
            return null;
        }
        try {
            int componentType2;
            if (Service.class.isAssignableFrom(componentType)) {
                componentType2 = 4; // GET_SERVICES
            } else if (BroadcastReceiver.class.isAssignableFrom(componentType)) {
                componentType2 = 2; // GET_RECEIVERS
            } else if (Activity.class.isAssignableFrom(componentType)) {
                componentType2 = 1; // GET_ACTIVITIES
            } else if (ContentProvider.class.isAssignableFrom(componentType)) {
                componentType2 = 8; // GET_PROVIDERS
            } else {
                componentType2 = 0;
            }
            PackageInfo packageInfo = PackageUtils.getPackageInfoByName(
                    context, targetComponent, componentType2
            );
            if (packageInfo == null) {
                return null;
            }
            ComponentInfo[] componentInfos = null;
            switch (componentType2) {
                case 1:  // GET_ACTIVITIES
                    componentInfos = packageInfo.activities;
                    break;
                case 2:  // GET_RECEIVERS
                    componentInfos = packageInfo.receivers;
                    break;
                case 4:  // GET_SERVICES
                    componentInfos = packageInfo.services;
                    break;
                case 8:  // GET_PROVIDERS
                    componentInfos = packageInfo.providers;
                    break;
            }
            if (componentInfos == null) {
                return null;
            }
            for (ComponentInfo componentInfo : componentInfos) {
                try {
                    if (componentType.isAssignableFrom(
                            Class.forName(componentInfo.name, false, componentType.getClassLoader()))) {
                        return componentInfo;
                    }
                } catch (Throwable t) {
                }
            }
        } catch (Throwable t) {
            // Failures of the package query itself are logged and fall through to the null return.
            cn.jiguang.log2.Logger2.warnQuiet(NPStringFog.decode(""),
                    NPStringFog.decode("") + t);
        }
        return null;
    }

    /**
     * Reads a fixed file in 256-byte chunks and builds text up to the first zero byte of a chunk.
     * Each byte is cast to a char on its own, so only single-byte text comes out as written. Any
     * IOException, including a missing file, yields an empty string.
     */
    public static String c() {
        StringBuilder result = new StringBuilder();

        try (FileInputStream fis = new FileInputStream(NPStringFog.decode(""))) {
            byte[] buffer = new byte[256];
            int bytesRead;

            while ((bytesRead = fis.read(buffer)) > 0) {
                for (int i = 0; i < bytesRead; i++) {
                    byte b = buffer[i];
                    if (b == 0) {
                        break;
                    }
                    result.append((char) b);
                }
            }

            return result.toString();

        } catch (IOException e) {
            return "";
        }
    }

    /**
     * True only when the external storage state equals one of two fixed values and the storage is
     * not emulated; any other state gives false.
     */
    public static boolean d() {
        String sd = Environment.getExternalStorageState();
        boolean external = (NPStringFog.decode("").equals(sd)
                || NPStringFog.decode("").equals(sd));
        if (external) {
            return !Environment.isExternalStorageEmulated();
        }
        return false;
    }

    /**
     * Checks whether any signing certificate of the app matches a fixed subject. The first check
     * is outside the lock for speed; the second inside avoids computing twice when threads race.
     */
    public static boolean e(Context ctx) {
        if (d != null) {
            return d;
        }
        synchronized (e) {
            if (d != null) {
                return d;
            }
            // Defaults to false, so any exception in the block below leaves a false verdict, and
            // that verdict is cached.
            boolean result = false;
            try {
                boolean debug = (ctx.getApplicationInfo().flags
                        & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + debug);
                X500Principal targetPrincipal = new X500Principal(NPStringFog.decode(""));
                String[] VD = {NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")};

                // do { } while (false) acts as a breakable block: a missing PackageInfo breaks out
                // with result still false. A null signatures array throws inside the loop and is
                // caught the same way.
                do {
                    PackageInfo pi = PackageUtils.getPackageInfo(
                            ctx, PackageManager.GET_SIGNATURES);
                    if (pi == null) {
                        break;
                    }
                    Signature[] sigs = pi.signatures;

                    CertificateFactory factory = f();
                    // Without a certificate factory no signature can be parsed, so false is cached
                    // and returned at once.
                    if (factory == null) {
                        d = false;
                        return false;
                    }

                    // 遍历每个签名
                    for (Signature signature : sigs) {
                        ByteArrayInputStream stream = new ByteArrayInputStream(signature.toByteArray());
                        X509Certificate cert = (X509Certificate) factory.generateCertificate(stream);
                        try {
                            stream.close();
                        } catch (Exception e) {
                        }

                        // 方法1: 检查 X500Principal 完全匹配
                        boolean match = cert.getSubjectX500Principal().equals(targetPrincipal);
                        cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""),
                                NPStringFog.decode("") + match);

                        if (!match) {
                            // 方法2: 检查证书主题名称
                            String der = null;
                            try {
                                der = cert.getSubjectX500Principal().getName();
                            } catch (Exception e) {
                            }
                            cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""),
                                    NPStringFog.decode("") + der);
                            // Fallback for subjects whose principal isn't exactly equal: the RFC
                            // 2253 name must contain all three fixed fragments; two out of three
                            // still counts as no match.
                            if (der != null
                                    && der.contains(VD[0])
                                    && der.contains(VD[1])
                                    && der.contains(VD[2])) {
                                match = true;
                            }
                        }

                        // The first matching signature ends the scan; the remaining signatures are
                        // not parsed.
                        if (match) {
                            result = true;
                            break;
                        }
                    }
                } while (false);

            } catch (Throwable e) {
            }
            // Stored permanently, so a failure caused by a passing error is never retried during
            // this process.
            d = result;
            return result;
        }
    }

    /**
     * Cancels the notification recorded in g. g is left unchanged afterwards, so a repeat call
     * cancels the same id again, which is harmless. Errors are logged rather than thrown.
     */
    public static void f(Context ctx) {
        try {
            if (g != 0) {
                NotificationManager nm = (NotificationManager)
                        ctx.getSystemService(NPStringFog.decode(""));
                nm.cancel(g);
            }
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e,
                    new StringBuilder(NPStringFog.decode("")),
                    NPStringFog.decode(""));
        }
    }

    public synchronized String b(Context context, boolean flag) {
        return cn.jiguang.f.HostBridge.f();
    }

    /**
     * Returns the provider of packageName whose authority equals authority exactly. Null
     * arguments, an unknown package, a package with no providers, no match or any exception all
     * give null.
     */
    public static ProviderInfo a(Context context, String packageName, String authority) {
        if (context == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(authority)) {
            return null;
        }
        try {
            PackageInfo packageInfo = PackageUtils.getPackageInfoByName(
                    context, packageName, PackageManager.GET_PROVIDERS
            );
            if (packageInfo == null) {
                return null;
            }
            ProviderInfo[] providers = packageInfo.providers;
            if (providers == null || providers.length == 0) {
                return null;
            }
            for (ProviderInfo provider : providers) {
                if (authority.equals(provider.authority)) {
                    return provider;
                }
            }
        } catch (Throwable t) {
            return null;
        }
        return null;
    }

    /**
     * Collects the class names of broadcast receivers that resolve intent. When requiredPermission
     * is non-empty, only receivers whose package holds that permission are kept. Only the class
     * name is stored, not the package. An exception partway through returns whatever was collected
     * so far.
     */
    private static List<String> b(Context context, Intent intent, String requiredPermission) {
        List<String> receiverNames = new ArrayList<>();
        try {
            List<ResolveInfo> resolveInfos = context.getPackageManager()
                    .queryBroadcastReceivers(intent, 0);
            PackageManager pm = context.getPackageManager();
            for (ResolveInfo info : resolveInfos) {
                if (info.activityInfo != null) {
                    String componentName = info.activityInfo.name;
                    if (!TextUtils.isEmpty(componentName)) {
                        boolean permissionGranted = TextUtils.isEmpty(requiredPermission)
                                || (pm.checkPermission(requiredPermission,
                                info.activityInfo.packageName) == PackageManager.PERMISSION_GRANTED);
                        if (permissionGranted) {
                            receiverNames.add(componentName);
                        }
                    }
                }
            }
        } catch (Throwable t) {
        }
        return receiverNames;
    }

    /**
     * Classifies the install location by the prefix of the APK path: true for the first fixed
     * prefix, false for the second, and false with an info log for anything else. A blank
     * sourceDir is logged as an error and gives false.
     */
    public static boolean d(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        if (CommonUtils.isBlank(sourceDir)) {
            cn.jiguang.log2.Logger2.errorForced(NPStringFog.decode(""),
                    NPStringFog.decode(""));
            return false;
        }
        cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""),
                NPStringFog.decode("") + sourceDir);
        if (sourceDir.startsWith(NPStringFog.decode(""))) {
            return true;
        } else if (sourceDir.startsWith(NPStringFog.decode(""))) {
            return false;
        } else {
            cn.jiguang.log2.Logger2.info(NPStringFog.decode(""),
                    NPStringFog.decode(""));
        }
        return false;
    }

    /**
     * Three independent probes, tried in order: a permission check, an application-info lookup,
     * then a launch-intent lookup. Any probe that succeeds returns true. An exception in one probe
     * is swallowed so the next still runs; for example, a NameNotFoundException from
     * getApplicationInfo still lets the launch-intent probe decide.
     */
    public static boolean e(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            if (pm.checkPermission(NPStringFog.decode(""), packageName) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (Throwable t) {
        }
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            if (appInfo != null) {
                return true;
            }
        } catch (Throwable t) {
        }
        try {
            Intent intent = a(pm, packageName);
            if (intent != null) {
                return true;
            }
        } catch (Throwable t) {
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    public synchronized String c(Context context, String key) {
        return cn.jiguang.f.HostBridge.c(key);
    }

    /**
     * Lazy singleton with double-checked locking on the class object.
     */
    public static AndroidUtils a() {
        if (b == null) {
            synchronized (AndroidUtils.class) {
                if (b == null) {
                    b = new AndroidUtils();
                }
            }
        }
        return b;
    }

    /**
     * Drops the current instance and creates a fresh one. The static synchronized method and the
     * inner block of a() both lock AndroidUtils.class, so the two calls can't interleave.
     */
    public static synchronized void b() {
        b = null;
        a();
    }

    public String c(Context context, boolean flag) {
        return cn.jiguang.f.HostBridge.l();
    }

    /**
     * Walks up from the file's parent, not the file itself, and returns the first ancestor with
     * the fixed directory name, or null once the filesystem root is passed. For example, for
     * /x/y/z.txt and target name "y", the parent /x/y matches at once.
     */
    private static File a(File file) {
        File parentDir = file.getParentFile();
        if (parentDir != null) {
            return (parentDir.getName().equals(NPStringFog.decode("")))
                    ? parentDir
                    : a(parentDir);
        }
        return null;
    }

    /**
     * Delivers intent to each matching receiver one by one, cloning it and addressing the clone
     * explicitly to the receiver class within the caller's own package. A failure for one receiver
     * is logged and the loop continues. An empty result is also logged, with the action.
     */
    public static void b(Context context, Intent intent) {
        try {
            List<String> receivers = b(context, intent, null);
            if (receivers != null && !receivers.isEmpty()) {
                for (String receiver : receivers) {
                    try {
                        Intent receiverIntent = (Intent) intent.clone();
                        receiverIntent.setComponent(new ComponentName(context.getPackageName(), receiver));
                        context.sendBroadcast(receiverIntent);
                    } catch (Exception e) {
                        String log = NPStringFog.decode("") + e.getMessage()
                                + NPStringFog.decode("") + intent.getAction();
                        cn.jiguang.log2.Logger2.warnQuiet(NPStringFog.decode(""), log);
                    }
                }
            } else {
                cn.jiguang.log2.Logger2.warnQuiet(NPStringFog.decode(""),
                        NPStringFog.decode("") + intent.getAction());
            }
        } catch (Throwable t) {
            cn.jiguang.log2.Logger2.warnQuiet(NPStringFog.decode(""),
                    NPStringFog.decode("") + t.getMessage());
        }
    }

    /**
     * Returns the cached name when non-empty.
     */
    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(a)) {
            return a;
        }
        try {
            // The assignment inside the condition stores the API 28+ result even when it is empty.
            // An empty result falls through to c(), and below API 28 c() is used directly. If an
            // exception is thrown, whatever a holds at that point, possibly null, is returned.
            if (Build.VERSION.SDK_INT >= 28
                    && !TextUtils.isEmpty(a = Application.getProcessName())) {
                return a;
            }
            a = c();
        } catch (Throwable t) {
            String log = NPStringFog.decode("") + t.getMessage();
            cn.jiguang.log2.Logger2.warnQuiet(NPStringFog.decode(""), log);
        }
        return a;
    }

    /**
     * Sends content under a fixed extra key to PushReceiver in the caller's own package. The
     * broadcast requires the receiver to hold the permission formed from the package name plus
     * InitManager.appSuffix. Any failure is silently dropped.
     */
    public static void b(Context context, String action, String content) {
        try {
            Intent intent = new Intent(context, PushReceiver.class);
            intent.setAction(action);
            Bundle bundle = new Bundle();
            bundle.putString(NPStringFog.decode(""), content);
            intent.putExtras(bundle);
            intent.setPackage(context.getPackageName());
            cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""),
                    NPStringFog.decode("") + intent);
            context.sendBroadcast(intent, context.getPackageName() + cn.jiguang.log.InitManager.appSuffix);
        } catch (Throwable t) {
        }
    }

    /**
     * Resolves the service that handles intent and returns its class name. The result is empty
     * when nothing resolves (the null resolveInfo throws into the catch), when the name is empty,
     * or when a non-empty permission isn't granted to the service's package.
     */
    public static String a(Context context, Intent intent, String permission) {
        try {
            ResolveInfo resolveInfo = context.getPackageManager().resolveService(intent, 0);
            PackageManager packageManager = context.getPackageManager();
            if (resolveInfo.serviceInfo != null) {
                String componentName = resolveInfo.serviceInfo.name;
                if (!TextUtils.isEmpty(componentName)) {
                    if (!TextUtils.isEmpty(permission)) {
                        if (packageManager.checkPermission(permission,
                                resolveInfo.serviceInfo.packageName) != PackageManager.PERMISSION_GRANTED) {
                            return "";
                        }
                    }
                    return componentName;
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * Main-process check: true when the process name equals the package name. It is computed on
     * first call and then cached in c.
     */
    public static boolean b(Context context) {
        if (c == null) {
            c = context.getPackageName().equals(getProcessName(context));
        }
        return c;
    }

    /**
     * Returns the declared process name of a service in the caller's own package, or an empty
     * string on any failure, such as an unknown class.
     */
    public static String a(Context context, String serviceName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = new ComponentName(context.getPackageName(), serviceName);
            return packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA).processName;
        } catch (Throwable ex) {
            return "";
        }
    }

    public String a(Context context, String str, boolean flag) {
        return cn.jiguang.f.HostBridge.j();
    }

    public synchronized String a(Context context, boolean flag) {
        return cn.jiguang.f.HostBridge.e();
    }

    /**
     * Tries a plain broadcast first. If that throws, the failure is logged and the intent is
     * delivered receiver by receiver through b(Context,Intent).
     */
    public static void a(Context context, Intent intent) {
        try {
            context.sendBroadcast(intent);
        } catch (Throwable t) {
            String log = NPStringFog.decode("") + t.getMessage();
            cn.jiguang.log2.Logger2.warnQuiet(NPStringFog.decode(""), log);
            b(context, intent);
        }
    }

    /**
     * Posts an ongoing notification that the user can't clear, but only when the signature check
     * e(ctx) passed. Tapping it broadcasts to PushReceiver with tip and extraValue as extras.
     */
    public static void a(Context ctx, String tip, int extraValue) {
        if (!e(ctx)) {
            cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));

        Intent intent = new Intent(ctx, PushReceiver.class);
        intent.setAction(NPStringFog.decode(""));
        intent.addCategory(ctx.getPackageName());
        intent.putExtra(NPStringFog.decode(""), true);
        intent.putExtra(NPStringFog.decode(""), tip);
        intent.putExtra(NPStringFog.decode(""), extraValue);
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent and
        // replace its extras with the latest tip and value.
        PendingIntent pi = PendingIntent.getBroadcast(
                ctx, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationManager nm = (NotificationManager)
                ctx.getSystemService(NPStringFog.decode(""));

        // Fallback small icon, used when the app's own icon can't be read.
        int iconRes = android.R.drawable.ic_menu_share;
        try {
            ApplicationInfo ai = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getApplicationContext().getPackageName(), 0);
            iconRes = ai.icon;
        } catch (Throwable e) {
            cn.jiguang.log2.Logger2.errorQuiet(NPStringFog.decode(""), NPStringFog.decode(""), e);
        }

        long time = System.currentTimeMillis();
        Notification.Builder nb = new Notification.Builder(ctx.getApplicationContext())
                .setContentTitle(NPStringFog.decode(""))
                .setContentText(NPStringFog.decode(""))
                .setContentIntent(pi)
                .setSmallIcon(iconRes)
                .setTicker(tip)
                .setWhen(time);

        String channelId = NPStringFog.decode("");
        // The channel is created only when it doesn't exist yet; the fixed id is used as both id
        // and name.
        if (nm.getNotificationChannel(channelId) == null) {
            nm.createNotificationChannel(new NotificationChannel(
                    channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }
        nb.setChannelId(channelId);

        Notification notification = nb.getNotification();
        notification.flags = Notification.FLAG_ONGOING_EVENT
                | Notification.FLAG_NO_CLEAR;
        // Fixed id, so each call replaces the same notification and f(Context) can cancel it.
        g = 10000;
        nm.notify(g, notification);
    }

    private AndroidUtils() {
        j = 600_000;
        k = 3;
        l = "";
        m = "";
        n = "";
        o = "";
        p = "";
        q = null;
        r = null;
        s = "";
        t = "";
    }

    /**
     * Appends a fixed segment to the directory from k(ctx) only when that text is non-empty;
     * otherwise it is returned unchanged.
     */
    public static String g(Context ctx) {
        String dir = k(ctx);
        if (!TextUtils.isEmpty(dir)) {
            dir = StringUtils.concat(dir, NPStringFog.decode(""));
        }
        return dir;
    }

    /**
     * Reads a string and an integer status through reflection. It gets a system service by fixed
     * name, calls a no-argument declared method on it, then calls two no-argument getters on the
     * returned object. The string is returned only when the status is 0 or 1. For example, status
     * 2, a null ctx (status stays -1) or any exception all yield an empty string.
     */
    public static String h(Context ctx) {
        String value = null;
        int status = -1;
        if (ctx != null) {
            try {
                Object returned = null;
                Object systemService = ctx.getApplicationContext()
                        .getSystemService(NPStringFog.decode(""));
                if (systemService != null) {
                    Method declaredMethod = systemService.getClass()
                            .getDeclaredMethod(NPStringFog.decode(""), new Class[]{});
                    if (declaredMethod != null) {
                        returned = declaredMethod.invoke(systemService, new Object[]{});
                        if (returned != null) {
                            Method stringGetter = returned.getClass()
                                    .getDeclaredMethod(NPStringFog.decode(""), new Class[]{});
                            value = (String) stringGetter.invoke(returned, new Object[]{});

                            Method intGetter = returned.getClass()
                                    .getDeclaredMethod(NPStringFog.decode(""), new Class[]{});
                            status = (int) intGetter.invoke(returned, new Object[]{});
                        }
                    }
                } else {
                    cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                }
            } catch (Throwable e) {
                cn.jiguang.a.LogHelpers.warnFailure(NPStringFog.decode(""),
                        NPStringFog.decode(""), e);
            }
        }
        cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""),
                NPStringFog.decode("") + value + NPStringFog.decode("") + status);
        return (status == 0 || status == 1) ? value : "";
    }

    /**
     * With no label resource, it uses the non-localized label if present, else PackageManager's
     * label; otherwise it resolves the string resource. Any exception gives null.
     */
    public static String i(Context ctx) {
        try {
            ApplicationInfo appInfo = ctx.getApplicationInfo();
            int labelRes = appInfo.labelRes;
            if (labelRes == 0) {
                return (appInfo.nonLocalizedLabel != null)
                        ? appInfo.nonLocalizedLabel.toString()
                        : ctx.getPackageManager()
                        .getApplicationLabel(appInfo).toString();
            }
            return ctx.getString(labelRes);
        } catch (Exception e) {
            cn.jiguang.log2.Logger2.debugQuiet(NPStringFog.decode(""), NPStringFog.decode(""), e);
            return null;
        }
    }

    /**
     * Resolves the ancestor directory of the external files directory once per process. It retries
     * only while the cache is empty and FrequencyLimiter doesn't report the fixed key limited
     * within 30000 ms.
     */
    @TargetApi(19)
    public static String k(Context ctx) {
        if (ctx == null) {
            return "";
        }
        try {
            if (TextUtils.isEmpty(i)
                    && !FrequencyLimiter.isRateLimited(
                    NPStringFog.decode(""), 30000L)) {

                File extDir = ContextProvider.getContext(ctx).getExternalFilesDir(null);
                // When external storage is unavailable, getExternalFilesDir returns null.
                // requireNonNull then throws into the ignored catch, and i stays empty.
                File rootDir = a(Objects.requireNonNull(extDir));
                if (rootDir != null) {
                    i = rootDir.getAbsolutePath();
                }
                cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""),
                        NPStringFog.decode("") + i);
            }
        } catch (Throwable ignored) {
        }
        // An empty cache returns a fixed fallback string instead of the empty value.
        return TextUtils.isEmpty(i) ? NPStringFog.decode("") : i;
    }

    /**
     * Reads one Settings.Global value by fixed name; it is null when absent or when the read
     * throws.
     */
    public static String y(Context context) {
        try {
            return Settings.Global.getString(
                    context.getContentResolver(), NPStringFog.decode(""));
        } catch (Throwable e) {
            return null;
        }
    }

    public String j(Context context) {
        return cn.jiguang.f.HostBridge.g();
    }

    /**
     * Same result as c(context, false), which comes from HostBridge.l().
     */
    public String l(Context context) {
        return c(context, false);
    }

    public boolean m(Context context) {
        return cn.jiguang.f.HostBridge.k();
    }

    public String n(Context context) {
        return cn.jiguang.f.HostBridge.i();
    }

    public String o(Context context) {
        return cn.jiguang.f.HostBridge.h();
    }

    public String p(Context context) {
        return cn.jiguang.f.HostBridge.r();
    }

    public String q(Context context) {
        return cn.jiguang.f.HostBridge.c();
    }

    public String r(Context context) {
        return cn.jiguang.f.HostBridge.b();
    }

    public String s(Context context) {
        return cn.jiguang.f.HostBridge.t();
    }

    public String t(Context context) {
        return cn.jiguang.f.HostBridge.s();
    }

    public String u(Context context) {
        return cn.jiguang.f.HostBridge.q();
    }

    public String v(Context context) {
        return cn.jiguang.f.HostBridge.p();
    }

    public String w(Context context) {
        return cn.jiguang.f.HostBridge.o();
    }

    public String x(Context context) {
        return cn.jiguang.f.HostBridge.n();
    }
}
