/*
 * Resolves an identifier for the device's default SIM by trying an ICCID content-provider query, a
 * fallback step and the SIM-slot subscription index, in an order chosen by
 * DeviceUtils.isBrandMatched(). Every path carries the caller's androidIdDefaultValue, and each
 * lookup returns it when it finds nothing. lookupPrimary and lookupSecondary therefore treat a
 * result equal to the default as a miss and try the next source. resolveDeviceId substitutes the
 * default again if the final result is empty. Query column and selection names are kept as masked
 * byte arrays and decoded by xorDecode.
 */
package cn.jiguang.verifysdk.device;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.jiguang.verifysdk.api.JVerifyDevicePermissions;

import com.solretra.zfdcegdky.np.NPStringFog;

public class DeviceIdUtil {

    /**
     * Masked selection column name, decoded on demand by selectionName.
     */
    private static final byte[] keyBytes = new byte[]{
    };
    /**
     * Masked projection column name, decoded by columnName for both the query and the cursor
     * column lookup.
     */
    private static final byte[] columnBytes = new byte[]{
    };

    private static String columnName() {
        return xorDecode(columnBytes);
    }

    private static String selectionName() {
        return xorDecode(keyBytes);
    }

    /**
     * Delegates to resolveDeviceId with a fixed default string.
     */
    @Deprecated
    public static String getDeviceId(Context context) {
        return resolveDeviceId(context, NPStringFog.decode(""));
    }

    private static String lookupFallback(Context context, String androidIdDefaultValue) {
        return resolveFallback(context, androidIdDefaultValue);
    }

    private static String lookupDeviceId(Context context, String androidIdDefaultValue) {
        // A brand match selects the ICCID-first order; any other device gets the
        // subscription-first order.
        if (DeviceUtils.isBrandMatched()) {
            return lookupPrimary(context, androidIdDefaultValue);
        }
        return lookupSecondary(context, androidIdDefaultValue);
    }

    // Masked strings are stored with every byte XOR 0xff
    private static String xorDecode(byte[] byteSeqBytes) {
        // Null or empty input yields "" instead of throwing.
        if (byteSeqBytes == null || byteSeqBytes.length == 0) return "";
        byte[] decodeByte = new byte[byteSeqBytes.length];
        for (int i = 0; i < byteSeqBytes.length; i++) {
            // XOR with 0xff is its own inverse, so the same step masks and unmasks; for example
            // 0x9e becomes 0x61.
            decodeByte[i] = (byte) (byteSeqBytes[i] ^ 0xff);
        }
        // The bytes are turned into text with the platform default charset.
        return new String(decodeByte);
    }

    public static String resolveFallback(Context context, String androidIdDefaultValue) {
        String deviceId = null;
        if (TextUtils.isEmpty(deviceId)) {
            return androidIdDefaultValue;
        }
        return deviceId;
    }

    public static String queryIccid(Context context, String androidIdDefaultValue) {
        String iccId = null;
        // When the permission switch is off, no query runs and the caller's default is returned
        // unchanged.
        if (!JVerifyDevicePermissions.isIccidEnable()) {
            return androidIdDefaultValue;
        }
        Cursor cursor = null;
        // A null or -1 slot skips the query entirely, so the result falls through to the default
        // below.
        Integer defaultSimSlot = DeviceUtils.getDefaultSimSlot(context, false);
        try {
            if (null != defaultSimSlot && -1 != defaultSimSlot) {
                Uri tempUri = Uri.parse(NPStringFog.decode(""));
                // The selection binds the slot number as its only argument, which limits the rows
                // to the default SIM.
                cursor = context.getContentResolver().query(tempUri, new String[]{columnName()}, selectionName() + NPStringFog.decode(""),
                        new String[]{String.valueOf(defaultSimSlot)}, null);
                if (cursor != null) {
                    // If several rows match, the last row's value is the one kept.
                    while (cursor.moveToNext()) {
                        iccId = cursor.getString(cursor.getColumnIndex(columnName()));
                        VerifyLog.debug(NPStringFog.decode(""),
                                NPStringFog.decode("") + iccId + NPStringFog.decode("") + defaultSimSlot);
                    }
                }
            }
        } catch (Throwable thr) {
            // Any Throwable from the resolver is logged and swallowed, so callers never see an
            // exception from this lookup.
            VerifyLog.warn(NPStringFog.decode(""),
                    NPStringFog.decode("") + thr.getMessage());
        } finally {
            // Runs on every path, so the cursor is closed even after a failed read.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Both a null result (no rows or no query) and an empty column value become the default.
        if (TextUtils.isEmpty(iccId)) {
            iccId = androidIdDefaultValue;
        }
        return iccId;
    }

    public static String resolveDeviceId(Context context, String androidIdDefaultValue) {
        String deviceId = lookupDeviceId(context, androidIdDefaultValue);
        VerifyLog.debug(NPStringFog.decode(""),
                (new StringBuilder(NPStringFog.decode(""))).append(deviceId).toString());
        // This covers a null coming back from the lookup chain, so callers always get the default
        // rather than null or "".
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = androidIdDefaultValue;
        }
        return deviceId;
    }

    private static String lookupPrimary(Context context, String androidIdDefaultValue) {
        // Order is ICCID, fallback, subscription; a candidate wins only if it is non-null and
        // differs from the default, e.g. an ICCID lookup returning the default because the
        // permission is off moves on to the next step.
        String deviceId = lookupIccid(context, androidIdDefaultValue);
        if (deviceId != null && !deviceId.equals(androidIdDefaultValue)) return deviceId;
        deviceId = resolveFallback(context, androidIdDefaultValue);
        if (deviceId != null && !deviceId.equals(androidIdDefaultValue)) return deviceId;
        return lookupSubscription(context, androidIdDefaultValue);
    }

    private static String lookupSecondary(Context context, String androidIdDefaultValue) {
        String deviceId = lookupSubscription(context, androidIdDefaultValue);
        if (deviceId != null && !deviceId.equals(androidIdDefaultValue)) return deviceId;
        deviceId = lookupIccid(context, androidIdDefaultValue);
        if (deviceId != null && !deviceId.equals(androidIdDefaultValue)) return deviceId;
        return resolveFallback(context, androidIdDefaultValue);
    }

    private static String lookupIccid(Context context, String androidIdDefaultValue) {
        return queryIccid(context, androidIdDefaultValue);
    }

    /**
     * getSimSlot returns a negative value when there is no subscription for the slot, which keeps
     * the default; slot 1 would give "1".
     */
    private static String lookupSubscription(Context context, String androidIdDefaultValue) {
        String subscription = androidIdDefaultValue;
        Integer defaultSimSlot = DeviceUtils.getDefaultSimSlot(context, false);
        int simSubscription = DeviceUtils.getSimSlot(context, defaultSimSlot);
        if (simSubscription >= 0) {
            subscription = String.valueOf(simSubscription);
        }
        return subscription;
    }
}
