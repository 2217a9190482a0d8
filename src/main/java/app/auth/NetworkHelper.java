/*
 * Gathers device and network facts for the auth flow and stores small values: preference get and
 * put helpers, a cache file under the app files directory, JSON result objects, hex conversion,
 * and classification of the connection and SIM operator. The preference helpers return the
 * default, or 0, for a null context or an empty key, and they swallow exceptions.
 * getCachedTelecomId reads a saved timestamp and string from preferences, and getTelecomId uses
 * that result to choose between two forms of Helper's value. getNetworkType maps the active
 * NetworkInfo to a label, and getNetworkTypeSafe may swap one label when mobile data is switched
 * on.
 */
package app.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.Helper;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.Writer;
import java.lang.reflect.Method;

import sdk.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetworkHelper {

    /**
     * Byte tables that are turned into text by XorDecoder.xorDecode; in this class only emptyBuf2
     * and emptyBuf3 are decoded, as the search and replacement strings in getTelecomId.
     */
    public static final byte[] requestKeyBytes = {};
    public static final byte[] emptyBuf2 = {};
    public static final byte[] emptyBuf3 = {};
    /**
     * Compared by exact string match against the SIM operator code in getOperatorType, whose loop
     * bound of five is hard-coded, so changing this array's length requires changing that loop
     * too.
     */
    public static final String[] cmccOperators = new String[]{
            NPStringFog.decode(""),
            NPStringFog.decode(""),
            NPStringFog.decode(""),
            NPStringFog.decode(""),
            NPStringFog.decode("")
    };
    /**
     * Checked first in getOperatorType, before the other two lists, with a fixed bound of three.
     */
    public static final String[] unicomOperators = new String[]{
            NPStringFog.decode(""),
            NPStringFog.decode(""),
            NPStringFog.decode("")
    };
    /**
     * Checked last in getOperatorType, also with a fixed bound of three.
     */
    public static final String[] telecomOperators = new String[]{
            NPStringFog.decode(""),
            NPStringFog.decode(""),
            NPStringFog.decode("")
    };
    public static final byte[] emptyBuf4 = {};

    public static final byte[] emptyBuf5 = {};

    public static final byte[] missingConfigMessage = {};

    public static final byte[] noNetworkMessage = {};
    public static final byte[] networkRequestFailedMessage = {};

    public static final byte[] unsupportedNetworkMessage = {};
    public static final byte[] emptyBuf10 = {};

    public static final byte[] emptyBuf11 = {};

    public static final byte[] emptyBuf12 = {};
    public static final byte[] emptyBuf13 = {};

    public static final byte[] emptyBuf14 = {};
    public static final byte[] emptyBuf15 = {};

    public static final byte[] emptyBuf16 = {};

    public static final byte[] emptyBuf17 = {};
    public static final byte[] requestFailedText = {};
    public static final byte[] decryptErrorText = {};
    public static final byte[] primaryHostBytes = {};
    public static final byte[] backupHostBytes = {};
    public static final byte[] exceptionText = {};
    public static final byte[] cancelledText = {};

    public static String getCachedTelecomId(Context context) {
        String cached = null;
        long currentTimeMillis = System.currentTimeMillis();
        Long savedTime;
        try {
            savedTime = getPrefLong(context, NPStringFog.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
            savedTime = null;
        }
        // Cached values older than two days are ignored.
        if (currentTimeMillis - savedTime > 172800000L) {
            return null;
        }
        try {
            // Null is the default when nothing is stored under that key.
            cached = getPrefString(context, NPStringFog.decode(""), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cached;
    }

    public static String getTelecomId(Context context) {
        String cachedId = getCachedTelecomId(context);
        String plainId = Helper.cepahsul(true);
        // Calls Helper.cepahsul(true) a second time and replaces one decoded substring with
        // another in that result.
        String replacedId = Helper.cepahsul(true).replace(XorDecoder.xorDecode(emptyBuf2), XorDecoder.xorDecode(emptyBuf3));
        // The replaced form is returned only when the cached value is non-empty, differs from the
        // first decoded constant and equals the second; a null cache, or any other value, returns
        // the unmodified form.
        return (TextUtils.isEmpty(cachedId) || cachedId.equals(NPStringFog.decode("")) || !cachedId.equals(NPStringFog.decode(""))) ? plainId : replacedId;
    }

    public static long getPrefLong(Context context, String key) {
        long value = 0;
        if (context == null) {
            return 0;
        }
        // An empty key skips the lookup and returns 0; read errors, such as a value of another
        // type stored under the key, also return 0.
        if (!TextUtils.isEmpty(key)) {
            try {
                value = context.getSharedPreferences(NPStringFog.decode(""), 0).getLong(key, value);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return value;
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        // Mode 0 opens the preference file privately; an empty key or a read error yields
        // defaultValue.
        if (!TextUtils.isEmpty(key)) {
            try {
                return context.getSharedPreferences(NPStringFog.decode(""), 0).getString(key, defaultValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static JSONObject createJsonInfo(int code, String message) {
        return buildJsonInfo(code, message);
    }

    public static void writeCacheFile(Context context, String content) {
        File cacheFile = getCacheFile(context);
        // An existing cache file is overwritten in place; otherwise the directory and the file are
        // created first.
        if (cacheFile != null && cacheFile.exists()) {
            writeFile(cacheFile, content);
            return;
        }
        File file;
        try {
            File dir = new File(new StringBuilder().append(context.getFilesDir()).append(NPStringFog.decode("")).toString());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File child = new File(dir, NPStringFog.decode(""));
            // Any existing entry at this path is deleted, then an empty file is created, because
            // writeFile only writes to files that already exist.
            if (child.exists()) {
                child.delete();
            }
            child.createNewFile();
            file = child;
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        // If creation failed, file is null and writeFile does nothing, so the content is dropped
        // without an error.
        writeFile(file, content);
    }

    public static void writeFile(File file, String content) {
        if (file != null) {
            if (file.exists()) {
                Writer fileWriter = null;
                BufferedWriter bufferedWriter = null;
                try {
                    // With append set to false the file is truncated, so it ends up holding only
                    // the new content; null or empty content leaves an empty file.
                    fileWriter = new FileWriter(file, false);
                    bufferedWriter = new BufferedWriter(fileWriter);
                    if (TextUtils.isEmpty(content)) {
                        content = "";
                    }
                    bufferedWriter.write(content);
                    bufferedWriter.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Both writers are closed separately; closing an already closed writer has no
                    // further effect.
                    if (bufferedWriter != null) {
                        try {
                            bufferedWriter.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (fileWriter != null) {
                        try {
                            fileWriter.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        char[] chars = hex.toCharArray();
        // Two hex characters make one byte, and an odd trailing character is ignored, so "a1f"
        // gives the single byte 0xA1.
        int length = chars.length / 2;
        byte[] bytes = new byte[length];
        int i = 0;
        while (i < length) {
            // A non-hex character makes Character.digit return -1, which is not rejected. Values
            // above 127 are lowered by 256, so "ff" gives 255 and then -1, the same byte a plain
            // cast would give.
            int digit = (Character.digit(chars[i * 2], 16) << 4) | Character.digit(chars[(i * 2) + 1], 16);
            bytes[i] = (byte) (digit > 127 ? digit - 256 : digit);
            i++;
        }
        return bytes;
    }

    public static JSONObject buildJsonInfo(int code, String message) {
        JSONObject json = new JSONObject();
        // Stores the code and message under two decoded keys; JSONObject.put with a null message
        // removes that key, and a JSONException is printed while the partly filled object is still
        // returned.
        try {
            json.put(NPStringFog.decode(""), code);
            json.put(NPStringFog.decode(""), message);
            if (!TextUtils.isEmpty(null)) {
                json.put(NPStringFog.decode(""), null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static File getCacheFile(Context context) {
        File file = null;
        try {
            File dir = new File(new StringBuilder().append(context.getFilesDir()).append(NPStringFog.decode("")).toString());
            // Returns null unless both the directory and the file exist, so callers treat null as
            // meaning no cache.
            if (dir.exists()) {
                File child = new File(dir, NPStringFog.decode(""));
                if (child.exists()) {
                    file = child;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static String getNetworkType(Context context) {
        int i;
        try {
            NetworkInfo networkInfo;
            if (context == null) {
                networkInfo = null;
            } else {
                networkInfo = ((ConnectivityManager) context.getSystemService(NPStringFog.decode(""))).getActiveNetworkInfo();
            }
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                int type = networkInfo.getType();
                // Type 1 is TYPE_WIFI and type 0 is TYPE_MOBILE. WiFi gets the sentinel -101,
                // mobile keeps its TelephonyManager subtype for the switch below, and any other
                // type becomes 0.
                if (type == 1) {
                    i = -101;
                } else if (type == 0) {
                    i = networkInfo.getSubtype();
                } else {
                    i = 0;
                }
            } else {
                // -1 marks no usable connection, which includes a null context.
                i = -1;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            i = 0;
        } catch (Exception e) {
            e.printStackTrace();
            i = 0;
        }
        // Collapse the mobile subtype into a generation class from 1 to 4.
        switch (i) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                i = 1;
                break;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                i = 2;
                break;
            case 13:
            case 18:
            case 19:
                i = 3;
                break;
            case 20:
                i = 4;
                break;
            case -101:
                i = -101;
                break;
            case -1:
                i = -1;
                break;
            default:
                break;
        }
        // -1 and 0 share one label; a value left by the default branch, such as subtype 21, falls
        // through to its decimal string "21".
        String networkType = i == -101 ? NPStringFog.decode("") : (i == -1 || i == 0) ? NPStringFog.decode("") : i == 1 ? NPStringFog.decode("") : i == 2 ? NPStringFog.decode("") : i == 3 ? NPStringFog.decode("") : i == 4 ? NPStringFog.decode("") : Integer.toString(i);
        return networkType;
    }

    public static void putPrefLong(Context context, String key, long value) {
        if (context != null) {
            if (!TextUtils.isEmpty(key)) {
                try {
                    // commit() writes synchronously and its boolean result is ignored; a null
                    // context or an empty key skips the write entirely.
                    context.getSharedPreferences(NPStringFog.decode(""), 0).edit().putLong(key, value).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void putPrefString(Context context, String key, String value) {
        if (context != null) {
            if (!TextUtils.isEmpty(key)) {
                try {
                    context.getSharedPreferences(NPStringFog.decode(""), 0).edit().putString(key, value).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getNetworkTypeSafe(Context context) {
        String networkType = getNetworkType(context);
        // Swaps one specific label for another only when isMobileDataEnabled also reports true;
        // because that check defaults to true on any failure, the swap also happens whenever the
        // reflection is unavailable.
        if (networkType != null && networkType.equals(NPStringFog.decode("")) && isMobileDataEnabled(context)) {
            networkType = NPStringFog.decode("");
        }
        return networkType;
    }

    public static String readCacheFile(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        File cacheFile = getCacheFile(context);
        // A missing cache file gives an empty string.
        if (cacheFile == null) {
            return "";
        }
        if (!cacheFile.exists()) {
            return "";
        }
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileInputStream = new FileInputStream(cacheFile);
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                // readLine drops line terminators, so a file whose lines are a and b comes back as
                // "ab".
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuilder.append(readLine);
            }
        } catch (Throwable throwable) {
            // On a read error, the lines gathered so far are still returned.
            throwable.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    public static String getOperatorType(Context context) {
        int i = 0;
        String simOperator;
        try {
            // getSimOperator gives the SIM's MCC plus MNC code; an empty result or any failure,
            // such as a null context, is replaced by a decoded default before matching.
            simOperator = ((TelephonyManager) context.getSystemService(NPStringFog.decode(""))).getSimOperator();
            if (TextUtils.isEmpty(simOperator)) {
                simOperator = NPStringFog.decode("");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            simOperator = NPStringFog.decode("");
        }
        // The lists are checked as unicomOperators, then cmccOperators, then telecomOperators, and
        // the first exact match decides; no match returns the final decoded value.
        if (simOperator != null) {
            int i2;
            for (i2 = 0; i2 < 3; i2++) {
                if (simOperator.equals(unicomOperators[i2])) {
                    return NPStringFog.decode("");
                }
            }
            for (i2 = 0; i2 < 5; i2++) {
                if (simOperator.equals(cmccOperators[i2])) {
                    return NPStringFog.decode("");
                }
            }
            while (i < 3) {
                if (simOperator.equals(telecomOperators[i])) {
                    return NPStringFog.decode("");
                }
                i++;
            }
        }
        return NPStringFog.decode("");
    }

    // Reads the hidden mobile-data switch through reflection; assumes enabled on failure.
    public static boolean isMobileDataEnabled(Context context) {
        boolean enabled = true;
        if (context == null) {
            return true;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(NPStringFog.decode(""));
            // Looks up a no-argument method declared on ConnectivityManager itself and forces
            // access; a missing method, an access error or a null result all end in the catch
            // below.
            Method declaredMethod = ConnectivityManager.class.getDeclaredMethod(NPStringFog.decode(""), new Class[0]);
            declaredMethod.setAccessible(true);
            enabled = ((Boolean) declaredMethod.invoke(connectivityManager, new Object[0])).booleanValue();
        } catch (Throwable throwable) {
            AppLogger.d(NPStringFog.decode(""), NPStringFog.decode(""), throwable);
            enabled = true;
        }
        return enabled;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo networkInfo;
        if (context == null) {
            networkInfo = null;
        } else {
            networkInfo = ((ConnectivityManager) context.getSystemService(NPStringFog.decode(""))).getActiveNetworkInfo();
        }
        // Only type 0 (TYPE_MOBILE) counts; no active network or a null context gives false.
        if (networkInfo == null || networkInfo.getType() != 0) {
            return false;
        }
        return true;
    }
}
