/*
 * Routes log calls from Logger2. It names the entry from the given tag plus a suffix derived from
 * the process name, copies it to the log file while isSuspended is set, and then decides whether
 * to print it to logcat. The file copy happens for levels 2 to 6 before any logcat filter runs, so
 * filtered messages still reach the file. Levels match the android.util.Log priorities, VERBOSE 2
 * through ERROR 6.
 */
package cn.jiguang.log2;

import app.media.StringUtils;

import android.content.Context;
import android.util.Log;

import cn.jiguang.internal.JConstants;
import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

public class FieldConfig {
    // Set by InitManager while the SDK is suspended: log lines then also go to the log file.
    public static boolean isSuspended = false;
    /**
     * Filled on the first buildTag call and reused for the rest of the process's life.
     */
    private static String cachedSuffix;

    /**
     * Build a full log name from the given prefix and a cached suffix derived from the process name.
     */
    public static String buildTag(String prefix) {
        // The suffix comes from the app context's process name and package; a null context leaves
        // the package null.
        if (cachedSuffix == null) {
            Context ctx = JConstants.getAppContext();
            String processName = cn.jiguang.util.DeviceInfo.getProcessName(ctx);
            String pkg = (ctx != null ? ctx.getPackageName() : null);
            String alias = extractSuffix(processName, pkg);
            cachedSuffix = StringUtils.concat(NPStringFog.decode(""), alias);
        }
        StringBuilder sb = ErrorLogger.createPrefix(prefix);
        sb.append(cachedSuffix);
        return sb.toString();
    }

    /**
     * Derive a short alias from a full process name and package.
     */
    private static String extractSuffix(String processName, String pkg) {
        if (processName == null || processName.isEmpty()) {
            return "";
        }
        int idx = processName.indexOf(':');
        if (idx >= 0 && idx < processName.length() - 1) {
            return processName.substring(idx + 1);
        }
        if (pkg != null && pkg.equals(processName)) {
            return NPStringFog.decode("");
        }
        return processName;
    }

    /**
     * Core log routing logic.
     */
    public static void log(String prefix, String tag, boolean important, int levelInt, String message, Throwable error) {
        try {
            String fullName = buildTag(tag);

            if (isSuspended) {
                try {
                    switch (levelInt) {
                        case 2:
                            ConnectionManager.writeLog(NPStringFog.decode(""), NPStringFog.decode("") + prefix, fullName, message, null);
                            break;
                        case 3:
                            ConnectionManager.writeLog(NPStringFog.decode(""), NPStringFog.decode("") + prefix, fullName, message, null);
                            break;
                        case 4:
                            ConnectionManager.writeLog(NPStringFog.decode(""), NPStringFog.decode("") + prefix, fullName, message, null);
                            break;
                        case 5:
                            ConnectionManager.writeLog(NPStringFog.decode(""), NPStringFog.decode("") + prefix, fullName, message, null);
                            break;
                        case 6:
                            ConnectionManager.writeLog(NPStringFog.decode(""), NPStringFog.decode("") + prefix, fullName, message, null);
                            break;
                        default:
                            break;
                    }
                } catch (Throwable ignored) {
                    // A failure while writing the file ends the call, so logcat gets nothing
                    // either.
                    return;
                }
            }
            boolean forcePrint = false;
            try {
                // When this flag is set, every filter below is skipped.
                forcePrint = JConstants.CMD_TO_PRINT_ALL_LOG;
            } catch (Throwable ignored) {
            }
            if (!forcePrint) {
                // Without debug mode, only warn and error pass. An important message also needs
                // error level, and isLoggable then rejects anything under 2. Example: an important
                // warn at level 5 stops at the second test.
                if (!JConstants.DEBUG_MODE && levelInt < 5) return;
                if (important && levelInt < 6) return;
                if (!isLoggable(levelInt)) return;
            }
            String tagSeparator = NPStringFog.decode("");
            String tagPrefix = NPStringFog.decode("");

            switch (levelInt) {
                case 2:
                    Log.v(NPStringFog.decode("") + prefix, tagPrefix + fullName + tagSeparator + message);
                    break;
                case 3:
                    Log.d(NPStringFog.decode("") + prefix, tagPrefix + fullName + tagSeparator + message);
                    break;
                case 4:
                    Log.i(NPStringFog.decode("") + prefix, tagPrefix + fullName + tagSeparator + message);
                    break;
                case 5:
                    Log.w(NPStringFog.decode("") + prefix, tagPrefix + fullName + tagSeparator + message);
                    break;
                case 6:
                    Log.e(NPStringFog.decode("") + prefix, tagPrefix + fullName + tagSeparator + message);
                    break;
                default:
                    break;
            }

        } catch (Throwable ignored) {
        }
    }

    /**
     * Together with the switch's default case, only levels 2 to 6 ever reach logcat.
     */
    private static boolean isLoggable(int levelInt) {
        return levelInt >= 2;
    }
}
