/*
 * Thin wrappers that forward to FieldConfig.log with a fixed level and important flag: level 2 is
 * verbose, 3 debug, 4 info, 5 warn and 6 error. The plain-named methods verbose, debug, info, warn
 * and errorForced pass important as true. FieldConfig keeps such messages off logcat below error
 * level unless its print-all flag is set. The Quiet and WithPrefix forms pass false. The alias
 * methods at the end only delegate, so their level and flag come from the method they call.
 */
package cn.jiguang.log2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Provides convenience wrappers for logging at various levels using FieldConfig.
 */
public class Logger2 {

    private static Map<Integer, Set<String>> tagsByLevel = new HashMap<>();
    private static long lastTimestamp = 0L;
    /**
     * Passed with the message to a_2.p by each WithPrefix method to build the text that is logged.
     */
    private static String prefix = NPStringFog.decode("");

    // VERBOSE level
    public static void verbose(String tag, String message) {
        // With important set, FieldConfig keeps this off logcat unless the print-all flag is on,
        // though while suspended it is still copied to the log file.
        FieldConfig.log(NPStringFog.decode(""), tag, true, 2, message, null);
    }

    public static void verboseQuiet(String tag, String message) {
        // With important false, this prints whenever debug mode or the print-all flag is on.
        FieldConfig.log(NPStringFog.decode(""), tag, false, 2, message, null);
    }

    // DEBUG level
    public static void debug(String tag, String message) {
        FieldConfig.log(NPStringFog.decode(""), tag, true, 3, message, null);
    }

    public static void debugQuiet(String tag, String message) {
        FieldConfig.log(NPStringFog.decode(""), tag, false, 3, message, null);
    }

    public static void debugQuiet(String tag, String message, Throwable throwable) {
        FieldConfig.log(NPStringFog.decode(""), tag, false, 3, message, throwable);
    }

    public static void debugWithPrefix(String tag, String message) {
        String full = kotlin.collections.unsigned.a_2.p(new StringBuilder(), prefix, message);
        FieldConfig.log(NPStringFog.decode(""), tag, false, 3, full, null);
    }

    // INFO level
    public static void info(String tag, String message) {
        FieldConfig.log(NPStringFog.decode(""), tag, true, 4, message, null);
    }

    public static void infoQuiet(String tag, String message) {
        FieldConfig.log(NPStringFog.decode(""), tag, false, 4, message, null);
    }

    public static void infoWithPrefix(String tag, String message) {
        String full = kotlin.collections.unsigned.a_2.p(new StringBuilder(), prefix, message);
        FieldConfig.log(NPStringFog.decode(""), tag, false, 4, full, null);
    }

    // WARNING level
    public static void warn(String tag, String message) {
        FieldConfig.log(NPStringFog.decode(""), tag, true, 5, message, null);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        // The throwable is passed on to FieldConfig.log together with the message.
        FieldConfig.log(NPStringFog.decode(""), tag, true, 5, message, throwable);
    }

    public static void warnQuiet(String tag, String message) {
        FieldConfig.log(NPStringFog.decode(""), tag, false, 5, message, null);
    }

    public static void warnQuiet(String tag, String message, Throwable throwable) {
        FieldConfig.log(NPStringFog.decode(""), tag, false, 5, message, throwable);
    }

    public static void warnWithPrefix(String tag, String message) {
        String full = kotlin.collections.unsigned.a_2.p(new StringBuilder(), prefix, message);
        FieldConfig.log(NPStringFog.decode(""), tag, false, 5, full, null);
    }

    // ERROR level
    public static void errorForced(String tag, String message) {
        // Error level is the one level at which an important message still reaches logcat without
        // the print-all flag.
        FieldConfig.log(NPStringFog.decode(""), tag, true, 6, message, null);
    }

    public static void error(String tag, String message, Throwable throwable) {
        // Takes the Quiet path, so important is false here.
        errorQuiet(tag, message, throwable);
    }

    public static void errorQuiet(String tag, String message, Throwable throwable) {
        FieldConfig.log(NPStringFog.decode(""), tag, false, 6, message, throwable);
    }

    public static void errorWithPrefix(String tag, String message) {
        String full = kotlin.collections.unsigned.a_2.p(new StringBuilder(), prefix, message);
        FieldConfig.log(NPStringFog.decode(""), tag, false, 6, full, null);
    }

    public static void errorQuiet(String tag, String message) {
        FieldConfig.log(NPStringFog.decode(""), tag, false, 6, message, null);
    }
    public static void errorForced(String tag, String message, Throwable throwable) {
        FieldConfig.log(NPStringFog.decode(""), tag, true, 6, message, throwable);
    }

    // Short and other names the callers use for the levels above.
    public static void trace(String tag, String message) {
        // trace maps to verbose and log maps to debug; these aliases add no behaviour of their
        // own.
        verbose(tag, message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        debugQuiet(tag, message, throwable);
    }

    public static void debugTrace(String tag, String message, Throwable throwable) {
        debugQuiet(tag, message, throwable);
    }

    public static void debugRecord(String tag, String message) {
        debugQuiet(tag, message);
    }

    public static void i(String tag, String message) {
        // i and notice both map to info, with important true.
        info(tag, message);
    }

    public static void notice(String tag, String message) {
        info(tag, message);
    }

    public static void infoRecord(String tag, String message) {
        infoQuiet(tag, message);
    }

    public static void warnRecord(String tag, String message) {
        warnQuiet(tag, message);
    }

    public static void error(String tag, String message) {
        // Likewise uses errorQuiet, unlike severe, errorFatal and the other forcing aliases below.
        errorQuiet(tag, message);
    }

    public static void logError(String tag, String message) {
        errorQuiet(tag, message);
    }

    public static void errorRecord(String tag, String message) {
        errorQuiet(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        errorQuiet(tag, message, throwable);
    }

    public static void errorTrace(String tag, String message, Throwable throwable) {
        errorQuiet(tag, message, throwable);
    }

    public static void errorWithCause(String tag, String message, Throwable throwable) {
        errorQuiet(tag, message, throwable);
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        errorQuiet(tag, message, throwable);
    }

    public static void severe(String tag, String message) {
        // Goes through errorForced, so important is true at error level.
        errorForced(tag, message);
    }

    public static void errorFatal(String tag, String message) {
        errorForced(tag, message);
    }

    public static void errorRequired(String tag, String message) {
        errorForced(tag, message);
    }

    public static void logFatal(String tag, String message) {
        errorForced(tag, message);
    }

    public static void debugAlways(String tag, String message) {
        // Routes through debug with important true, so without the print-all flag it does not
        // reach logcat; infoAlways and warnAlways below behave the same way.
        debug(tag, message);
    }

    public static void infoAlways(String tag, String message) {
        info(tag, message);
    }

    public static void warnAlways(String tag, String message) {
        warn(tag, message);
    }

    public static void errorAlways(String tag, String message) {
        errorForced(tag, message);
    }
}
