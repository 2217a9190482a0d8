/*
 * Works out whether a required companion package is installed, signed, recent enough and enabled,
 * and returns a numeric status code, or builds an Intent that can resolve a status. getErrorCode
 * first checks a version integer in the app's own manifest meta-data, then inspects the packages
 * through the PackageManager. It then maps the outcome to 0 (usable), 1 (missing), 2 (too old), 3
 * (disabled), 9 (store package or signature problem) or 18 (install pending). State shared with
 * other classes (Preconditions, SignatureVerifier, SignatureContext, DevicePropertyCache) is
 * filled lazily on first call and reused afterwards. getErrorResolutionIntent turns codes 1, 2 and
 * 3 into an Intent and returns null for any other code.
 */
package app.availability;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;

import com.solretra.zfdcegdky.R;
import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.GooglePlayServicesIncorrectManifestValueException;
import com.google.android.gms.common.GooglePlayServicesMissingManifestValueException;
import com.google.android.gms.common.util.DeviceProperties;
import com.google.android.gms.common.wrappers.PackageManagerWrapper;
import com.google.android.gms.common.wrappers.Wrappers;

import app.connection.Preconditions;


import java.util.List;

public class AvailabilityBase {
    /**
     * Version this client expects, also written into the query sent by getErrorResolutionIntent
     * and compared with the manifest meta-data value in getErrorCode.
     */
    public static final int clientVersion;
    public static final AvailabilityBase DEFAULT_INSTANCE;

    static {
        int version = AvailabilityFlags.clientVersion;
        clientVersion = 12451000;
        DEFAULT_INSTANCE = new AvailabilityBase();
    }

    /**
     * Returns the versionCode of the package named by the decoded string, or 0 when that package
     * is not installed, so callers cannot tell "absent" from a real version 0.
     */
    public static int getApkVersion(Context context) {
        int version = AvailabilityFlags.clientVersion;
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(NPStringFog.decode(""), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(NPStringFog.decode(""), NPStringFog.decode(""));
            return 0;
        }
        return packageInfo.versionCode;
    }

    /**
     * Throws GooglePlayServicesMissingManifestValueException or
     * GooglePlayServicesIncorrectManifestValueException when the manifest meta-data is absent or
     * wrong, and IllegalArgumentException when minVersion is negative; every other outcome is
     * returned as a status code.
     */
    public int getErrorCode(Context context, int minVersion) {
        int version = AvailabilityFlags.clientVersion;

        try {
            // Probes that the library's string resources are packaged; a failure is only logged
            // and the check goes on.
            context.getResources().getString(R.string.common_google_play_services_unknown_issue);
        } catch (Throwable e) {
            Log.e(NPStringFog.decode(""), NPStringFog.decode(""));
        }

        String packageName = context.getPackageName();
        // The manifest check is skipped for one package name and whenever
        // AvailabilityFlags.skipCheck is set.
        if (!NPStringFog.decode("").equals(packageName) && !AvailabilityFlags.skipCheck.get()) {
            // the manifest meta-data is read only once
            synchronized (Preconditions.lock) {
                // Preconditions.enabled marks the read as done even if it fails, so a missing
                // bundle leaves counter at its old value (0 by default) for every later call.
                if (!Preconditions.enabled) {
                    Preconditions.enabled = true;
                    String metadataPackageName = context.getPackageName();
                    PackageManagerWrapper connection = Wrappers.packageManager(context);
                    try {
                        // Flag 128 is PackageManager.GET_META_DATA, needed for metaData to be
                        // filled in.
                        BaseBundle bundle = connection.getApplicationInfo(metadataPackageName, 128).metaData;
                        if (bundle != null) {
                            bundle.getString(NPStringFog.decode(""));
                            Preconditions.counter = bundle.getInt(NPStringFog.decode(""));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.wtf(NPStringFog.decode(""), NPStringFog.decode(""), e);
                    }
                }
            }
            int metaData = Preconditions.counter;
            // 0 means the integer was never found, because Bundle.getInt returns 0 for an absent
            // key.
            if (metaData == 0) throw new GooglePlayServicesMissingManifestValueException();
            if (metaData != 12451000) {
                // the exception builds its message from the value found
                throw new GooglePlayServicesIncorrectManifestValueException(metaData);
            }
        }

        // The store package is checked only on devices that are neither a wearable without the
        // store nor match either of the two system features; that feature result is cached in
        // DevicePropertyCache after the first query.
        boolean isAuto = DeviceProperties.isWearableWithoutPlayStore(context);
        boolean checkStorePackage = false;
        if (!isAuto) {
            if (android.support.v4.media.session.DevicePropertyCache.isIotOrEmbedded == null) {
                android.support.v4.media.session.DevicePropertyCache.isIotOrEmbedded = context.getPackageManager().hasSystemFeature(NPStringFog.decode(""))
                        || context.getPackageManager().hasSystemFeature(NPStringFog.decode(""));
            }
            if (!android.support.v4.media.session.DevicePropertyCache.isIotOrEmbedded) {
                checkStorePackage = true;
            }
        }
        if (minVersion < 0) throw new IllegalArgumentException();
        String packageName1 = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        // Starts as 9 so every break that does not set status reports the store or signature
        // failure; do/while(false) only gives the steps a single exit point.
        int status = 9;
        do {
            PackageInfo googleApiPackageInfo = null;
            if (checkStorePackage) {
                int flags1 = 8256 /* GET_SIGNATURES | MATCH_UNINSTALLED_PACKAGES */;

                try {
                    googleApiPackageInfo = pm.getPackageInfo(NPStringFog.decode(""), flags1);
                } catch (PackageManager.NameNotFoundException e) {
                    {
                        // Store package absent: break with status still 9.
                        Log.w(NPStringFog.decode(""), String.valueOf(packageName1).concat(NPStringFog.decode("")));
                        break;
                    }
                }
            }

            PackageInfo packageInfo;
            {
                int flags2 = 64 /* GET_SIGNATURES */;

                try {
                    packageInfo = pm.getPackageInfo(NPStringFog.decode(""), flags2);
                } catch (PackageManager.NameNotFoundException e) {
                    {
                        Log.w(NPStringFog.decode(""), String.valueOf(packageName1).concat(NPStringFog.decode("")));
                        // The checked package itself is absent, which maps to 1 and later may
                        // become 18 if an install is in progress.
                        status = 1;
                        break;
                    }
                }
            }
            // Creates the SignatureVerifier singleton once under its class lock; SignatureContext
            // keeps the first application context and only logs on later attempts.
            synchronized (SignatureVerifier.class) {
                if (SignatureVerifier.instance == null) {
                    SignatureEntry entry = SignatureContext.defaultEntry;
                    synchronized (SignatureContext.class) {
                        if (SignatureContext.appContext == null) {
                            SignatureContext.appContext = context.getApplicationContext();
                        } else {
                            Log.w(NPStringFog.decode(""), NPStringFog.decode(""));
                        }
                    }
                    SignatureVerifier verifier = new SignatureVerifier();
                    context.getApplicationContext();
                    SignatureVerifier.instance = verifier;
                }
            }
            if (SignatureVerifier.isTrusted(packageInfo)) {
                if (checkStorePackage) {
                    Preconditions.checkNotNull(googleApiPackageInfo);

                    // An untrusted store package ends the check with 9 even though the main
                    // package passed.
                    if (!SignatureVerifier.isTrusted(googleApiPackageInfo)) {
                        Log.w(NPStringFog.decode(""), String.valueOf(packageName1).concat(NPStringFog.decode("")));
                        break;
                    }
                }
                // Both packages must carry the same first signature; a mismatch also yields 9.
                if (checkStorePackage && googleApiPackageInfo != null && !googleApiPackageInfo.signatures[0].equals(packageInfo.signatures[0])) {
                    Log.w(NPStringFog.decode(""), String.valueOf(packageName1).concat(NPStringFog.decode("")));
                    break;
                }

                int code1 = packageInfo.versionCode;
                // Versions are compared in thousands, so the last three digits are ignored:
                // 12451999 / 1000 = 12451 is not below 12451000 / 1000 = 12451 and passes, while
                // 12440000 gives 12440 and yields 2.
                if ((code1 == -1 ? -1 : code1 / 1000) < (minVersion == -1 ? -1 : minVersion / 1000)) {
                    int code2 = packageInfo.versionCode;
                    String name1 = NPStringFog.decode("");
                    String name2 = NPStringFog.decode("");
                    Log.w(NPStringFog.decode(""), name1 + packageName1 + name2 + minVersion + NPStringFog.decode("") + code2);

                    status = 2;
                    break;
                }
                android.content.pm.ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                // PackageInfo may come back without applicationInfo; it is then fetched
                // separately, and a failed fetch counts as missing (1).
                if (applicationInfo == null) {
                    try {
                        applicationInfo = pm.getApplicationInfo(NPStringFog.decode(""), 0);
                    } catch (PackageManager.NameNotFoundException e) { {
                            Log.wtf(NPStringFog.decode(""), String.valueOf(packageName1).concat(NPStringFog.decode("")), e);

                            status = 1;
                            break;
                        }
                    }
                }
                if (applicationInfo.enabled) {
                    status = 0;
                } else {
                    status = 3;
                }
            } else {
                // Signature not trusted: status stays 9.
                Log.w(NPStringFog.decode(""), String.valueOf(packageName1).concat(NPStringFog.decode("")));
            }
        } while (false);

        boolean installPending = true;
        if (status != 18) {
            installPending = false;
            // A missing package is reported as 18 when an installer session for the decoded
            // package name exists or, failing that, when the package is known to the system as
            // uninstalled but still enabled.
            if (status == 1) {
                String packageName3 = NPStringFog.decode("");

                List<PackageInstaller.SessionInfo> allSessions;
                try {
                    allSessions = context.getPackageManager().getPackageInstaller().getAllSessions();
                } catch (Exception ignored) {
                    // Failures listing installer sessions are swallowed; allSessions then stays
                    // null and both pending checks are skipped, so the status remains 1.
                    allSessions = null;
                }
                if (allSessions != null) {
                    for (PackageInstaller.SessionInfo session : allSessions) {
                        if (packageName3.equals(session.getAppPackageName())) {
                            installPending = true;
                            break;
                        }
                    }
                    if (!installPending) {
                        PackageManager pm2 = context.getPackageManager();
                        try {
                            ApplicationInfo applicationInfo = pm2.getApplicationInfo(packageName3, PackageManager.GET_UNINSTALLED_PACKAGES);
                            installPending = applicationInfo.enabled;
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                    }
                }
            }
        }

        if (installPending) {
            return 18;
        }
        return status;
    }

    /**
     * Returns null for any code other than 1, 2 or 3, and tolerates a null context by leaving out
     * the parts that need it.
     */
    public Intent getErrorResolutionIntent(Context context, int errorCode, String callingPackage) {
        Intent intent = null;
        switch (errorCode) {
            case 1:
            case 2:
                // On wearables without the store a plain action Intent aimed at one package is
                // used instead of the URI below.
                if (context != null && DeviceProperties.isWearableWithoutPlayStore(context)) {
                    intent = new Intent(NPStringFog.decode(""));
                    intent.setPackage(NPStringFog.decode(""));
                }else {
                    Uri uri = Uri.parse(NPStringFog.decode(""));
                    Uri.Builder builder = uri.buildUpon();
                    builder.appendQueryParameter(NPStringFog.decode(""), NPStringFog.decode(""));

                    // The second query value joins clientVersion, callingPackage, this app's
                    // package name and its versionCode with decoded separators; empty or
                    // unavailable parts are simply left out, so the separators still appear.
                    StringBuilder queryBuilder = new StringBuilder(NPStringFog.decode(""));
                    queryBuilder.append(clientVersion);
                    queryBuilder.append(NPStringFog.decode(""));

                    if (!TextUtils.isEmpty(callingPackage)) {
                        queryBuilder.append(callingPackage);
                    }
                    queryBuilder.append(NPStringFog.decode(""));
                    if (context != null) {
                        queryBuilder.append(context.getPackageName());
                    }
                    queryBuilder.append(NPStringFog.decode(""));
                    if (context != null) {
                        try {
                            PackageInfo packageInfo = Wrappers.packageManager(context).getPackageInfo(context.getPackageName(), 0);
                            queryBuilder.append(packageInfo.versionCode);
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                    }
                    String query = queryBuilder.toString();

                    // The string always holds at least the digits of clientVersion, so this
                    // parameter is always added.
                    if (!TextUtils.isEmpty(query)) {
                        builder.appendQueryParameter(NPStringFog.decode(""), query);
                    }
                    intent = new Intent(NPStringFog.decode(""));
                    intent.setData(builder.build());
                    intent.setPackage(NPStringFog.decode(""));
                    // 524288 is 0x80000, the FLAG_ACTIVITY_NEW_DOCUMENT intent flag.
                    intent.addFlags(524288);
                }
                break;
            case 3:
                // Code 3 (disabled) gets an Intent whose data URI is built from a scheme and a
                // scheme-specific part, with no fragment.
                Uri uri = Uri.fromParts(NPStringFog.decode(""), NPStringFog.decode(""), null);
                intent = new Intent(NPStringFog.decode(""));
                intent.setData(uri);
                break;
        }

        return intent;
    }
}
