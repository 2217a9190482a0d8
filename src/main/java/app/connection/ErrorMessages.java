/*
 * Turns numeric availability error codes into user-facing text for the current app.
 * getErrorMessage and getErrorString either return a local string resource or pick a resource
 * name. Named resources are read by getResourceString from another installed package's resources
 * and cached per locale in the shared ERROR_MESSAGE map, with access synchronized on that map.
 * formatString inserts the app name from getAppName into the text it reads, and falls back to the
 * local unknown-issue string.
 */
package app.connection;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.os.LocaleListCompat;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.util.DeviceProperties;
import com.google.android.gms.common.wrappers.Wrappers;

import app.availability.AvailabilityFlags;

import java.util.Locale;

public abstract class ErrorMessages {

    /**
     * Maps a resource name to its text. It holds entries only for cachedLocale, and
     * getResourceString clears it when the first configured locale changes.
     */
    public static final androidx.collection.SimpleArrayMap ERROR_MESSAGE = new androidx.collection.SimpleArrayMap();
    /**
     * The locale the cache was filled for. It is null until the first lookup, so the first call
     * always clears the map.
     */
    public static Locale cachedLocale;

    /**
     * Builds the body text for an error code. Codes 1, 2, 3, 9 and 18 and any unlisted code return
     * a local resource with the app name inserted. Codes 5, 7, 16, 17 and 20 choose a resource
     * name and go through formatString. For code 2 on a wearable without the store, a variant
     * without the app name is used.
     */
    public static String getErrorMessage(Context context, int errorCode) {
        Resources resources = context.getResources();
        String str;
        String appName = getAppName(context);
        switch (errorCode) {
            case 1:
                return resources.getString(R.string.common_google_play_services_install_text, appName);
            case 2:
                if (DeviceProperties.isWearableWithoutPlayStore(context)) {
                    return resources.getString(R.string.common_google_play_services_wear_update_text);
                }
                return resources.getString(R.string.common_google_play_services_update_text, appName);

            case 3:
                return resources.getString(R.string.common_google_play_services_enable_text, appName);
            case 5:
                str = NPStringFog.decode("");
                break;


            case 7:
                str = NPStringFog.decode("");
                break;

            case 9:
                return resources.getString(R.string.common_google_play_services_unsupported_text, appName);
            case 20:
                str = NPStringFog.decode("");
                break;

            default:
                // Codes 16, 17 and 18 are split out in this nested switch. Every other code, such
                // as 4 or 6, gets the unknown-issue text.
                switch (errorCode) {
                    case 16:
                        str = NPStringFog.decode("");
                        break;
                    case 17:
                        str = NPStringFog.decode("");
                        break;

                    case 18:
                        return resources.getString(R.string.common_google_play_services_updating_text, appName);

                    default:
                        return resources.getString(R.string.common_google_play_services_unknown_issue, appName);
                }
        }
        // Only the cases that set str reach this line. If the remote string is missing,
        // formatString turns the result into the unknown-issue text.
        return formatString(context, str, appName);
    }

    /**
     * Builds the title for an error code, or returns null when the code has no title. Codes 1 to 3
     * use local titles. Codes 5, 7, 17 and 20 log and then look up a named resource, which can
     * itself be null. Codes 4, 6, 8 to 11, 16, 18 and any unknown code return null.
     */
    public static String getErrorString(Context context, int i) {
        String resourceName;
        Resources resources = context.getResources();
        switch (i) {
            case 1:
                return resources.getString(R.string.common_google_play_services_install_title);
            case 2:
                return resources.getString(R.string.common_google_play_services_update_title);
            case 3:
                return resources.getString(R.string.common_google_play_services_enable_title);
            case 4:
            case 6:
            case 18:
                return null;
            case 5:
                Log.e(NPStringFog.decode(""), NPStringFog.decode(""));
                resourceName = NPStringFog.decode("");
                break;


            case 7:
                Log.e(NPStringFog.decode(""), NPStringFog.decode(""));
                resourceName = NPStringFog.decode("");
                break;


            case 8:
                Log.e(NPStringFog.decode(""), NPStringFog.decode(""));
                return null;

            case 9:
                Log.e(NPStringFog.decode(""), NPStringFog.decode(""));
                return null;

            case 10:
                Log.e(NPStringFog.decode(""), NPStringFog.decode(""));
                return null;

            case 11:
                Log.e(NPStringFog.decode(""), NPStringFog.decode(""));
                return null;

            case 16:
                Log.e(NPStringFog.decode(""), NPStringFog.decode(""));
                return null;

            case 17:
                Log.e(NPStringFog.decode(""), NPStringFog.decode(""));
                resourceName = NPStringFog.decode("");
                break;


            case 20:
                Log.e(NPStringFog.decode(""), NPStringFog.decode(""));
                resourceName = NPStringFog.decode("");
                break;


            default:
                // For an unknown code, the log message is a fixed prefix followed by the number,
                // for example the prefix then 42.
                StringBuilder sb = new StringBuilder();
                sb.append(NPStringFog.decode(""));
                sb.append(i);
                Log.e(NPStringFog.decode(""), sb.toString());
                return null;
        }
        return getResourceString(context, resourceName);
    }

    /**
     * Returns the label the package manager gives this app. If the package is not found or a
     * NullPointerException occurs, it falls back to the ApplicationInfo name, and to the package
     * name when that is empty.
     */
    public static String getAppName(Context context) {
        String packageName = context.getPackageName();
        try {
            return Wrappers.packageManager(context).getApplicationLabel(packageName).toString();
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            String label = context.getApplicationInfo().name;
            return TextUtils.isEmpty(label) ? packageName : label;
        }
    }

    /**
     * Looks up name remotely and uses the local unknown-issue string when that returns null. It
     * then formats the text with arg as the only argument, in the configuration's locale.
     */
    public static String formatString(Context context, String name, String arg) {
        Resources resources = context.getResources();
        String resourceString = getResourceString(context, name);
        if (resourceString == null) {
            resourceString = resources.getString(R.string.common_google_play_services_unknown_issue);
        }
        return String.format(resources.getConfiguration().locale, resourceString, new Object[]{arg});
    }

    /**
     * Returns the cached text for name, or loads it from another package's resources. It returns
     * null when that package is absent, the identifier is unknown or the string is empty. Only
     * non-empty text is cached, so a failed lookup is retried on the next call.
     */
    public static String getResourceString(Context context, String name) {
        String emptyPrefix = NPStringFog.decode("");
        String missingPrefix = NPStringFog.decode("");
        synchronized (ERROR_MESSAGE) {
            LocaleList locales = context.getResources().getConfiguration().getLocales();
            Object sentinel = LocaleListCompat.getEmptyLocaleList();
            // Only the first configured locale decides whether the cache is still valid.
            Locale locale = (Locale) locales.get(0);
            // Cached strings belong to one locale; start over when it changes.
            if (!locale.equals(ErrorMessages.cachedLocale)) {
                ERROR_MESSAGE.clear();
                cachedLocale = locale;
            }
            String cached = (String) ERROR_MESSAGE.get(name);
            if (cached != null) {
                return cached;
            }
            int marker = AvailabilityFlags.clientVersion;
            Resources remoteResource = null;
            // A missing package is swallowed here and handled by the null check below.
            try {
                remoteResource = context.getPackageManager().getResourcesForApplication(NPStringFog.decode(""));
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (remoteResource == null) {
                return null;
            }
            int identifier = remoteResource.getIdentifier(name, NPStringFog.decode(""), NPStringFog.decode(""));
            // getIdentifier returns 0 when no resource of that name and type exists. The warning
            // names the resource that was asked for.
            if (identifier == 0) {
                Log.w(NPStringFog.decode(""), missingPrefix.concat(name));
                return null;
            }
            String text = remoteResource.getString(identifier);
            if (TextUtils.isEmpty(text)) {
                Log.w(NPStringFog.decode(""), emptyPrefix.concat(name));
                return null;
            }
            ERROR_MESSAGE.put(name, text);
            return text;
        }
    }
}
