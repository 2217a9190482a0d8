package cn.jiguang.crypto;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import app.media.StringUtils;
import cn.jiguang.deviceinfo.ReportRecord;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log.InitManager;
import cn.jiguang.log2.Logger2;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.SdkPrefs;
import cn.jiguang.store.Setting;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;
import java.util.UUID;

/**
 * Resolves a device identifier by trying local preferences, then the system settings table, then a
 * file in an external directory. The first value that passes CommonUtils.matchesPattern is used;
 * if none does, a new hashed id is generated. The static source field records where the id came
 * from. persistId reads source to decide which stores to rewrite: it encrypts the id, writes it
 * back, saves the ciphertext in preferences, then runs clearOldCopies.
 */
public class DeviceIdManager {
    /** 0: 新生成 1: 系统设置 2: 外部文件 3: 本地存储 */
    public static int source = 1;

    /**
     * Every branch ends in saveId, so the resolved id is persisted again on each call, even when
     * it was just read from a store.
     */
    public static String getDeviceId(Context ctx) {
        String id = readLocalId(ctx);
        if (CommonUtils.matchesPattern(id)) {
            source = 3;
        } else {
            // The local id is passed only as the value getSetting returns if reading the setting
            // throws.
            id = readFromSettings(ctx, id);
            if (CommonUtils.matchesPattern(id)) {
                source = 1;
            } else {
                id = readFromFile(ctx);
                if (CommonUtils.matchesPattern(id)) {
                    source = 2;
                } else {
                    // A new id is the hash of device model, a random UUID and the current time. If
                    // hashing yields an empty string, the UUID itself is used.
                    String base = AppEnvironment.getInstance().getDeviceModelCompat(ctx);
                    String uuid = UUID.randomUUID().toString();
                    long ts = System.currentTimeMillis();
                    String hash = CommonUtils.hashStringToHex(base + uuid + ts);
                    if (TextUtils.isEmpty(hash)) {
                        hash = uuid;
                    }
                    source = 0;
                    // The parts of the new id and its hash are saved as a ReportRecord before the
                    // id is returned.
                    new ReportRecord()
                            .setContent("")
                            .setTag(base)
                            .setExtra(uuid)
                            .setTimestamp(ts)
                            .setAppKey(hash)
                            .saveRecord(ctx);
                    id = hash;
                }
            }
        }
        saveId(ctx, id);
        return id;
    }

    public static String readLocalId(Context ctx) {
        // A fallback id from SdkPrefs takes priority over both preference entries.
        String id = SdkPrefs.getFallbackId(ctx);
        return !TextUtils.isEmpty(id) ? id : readPrefsId(ctx);
    }

    public static String readPrefsId(Context ctx) {
        String encrypted = PreferenceStore.getConfig(ctx, Setting.encryptedDeviceId());
        // When the encrypted entry exists, its decryption is returned as-is, even if null, and the
        // plain entry is not consulted.
        if (!TextUtils.isEmpty(encrypted)) {
            return HostRegistry2.decryptToString(encrypted, InitManager.decodedText);
        }
        String plain = PreferenceStore.getConfig(ctx, Setting.plainDeviceId());
        return !TextUtils.isEmpty(plain) ? plain : null;
    }

    /**
     * Returns the value only if the permission is held and Settings.System.putString reports
     * success; otherwise returns null. The caller ignores the result.
     */
    private static String writeToSettings(Context ctx, String val) {
        String key = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        if (PermissionUtils.hasPermission(ctx, key)) {
            try {
                if (Settings.System.putString(ctx.getContentResolver(), tag, val)) {
                    return val;
                }
            } catch (Throwable ignored) {
                Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
            }
        }
        return null;
    }

    private static String readFromFile(Context ctx) {
        // When JConstants.isAndroidQ returns true, the file store is skipped entirely.
        if (JConstants.isAndroidQ(ctx, true, NPStringFog.decode(""))) {
            return null;
        }
        String key = NPStringFog.decode("");
        if (PermissionUtils.hasPermission(ctx, key)) {
            // The encrypted file is tried first, then the plain one; the first non-empty content
            // wins.
            String val = readFile(ctx, NPStringFog.decode(""));
            if (!TextUtils.isEmpty(val)) {
                return HostRegistry2.decryptToString(val, InitManager.decodedText);
            }
            val = readFile(ctx, NPStringFog.decode(""));
            if (!TextUtils.isEmpty(val)) {
                return val;
            }
        }
        return null;
    }

    /**
     * Returns whatever the setting holds, which may be null. v comes back only when the read
     * throws.
     */
    private static String getSetting(Context ctx, String v, String tag) {
        String res = v;
        try {
            res = Settings.System.getString(ctx.getContentResolver(), tag);
        } catch (Throwable t) {
            Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
        }
        return res;
    }

    private static String readFromSettings(Context ctx, String input) {
        String key = NPStringFog.decode("");
        if (PermissionUtils.hasPermission(ctx, key)) {
            // Same order as the file store: the encrypted setting first, decrypted, then the plain
            // one.
            String val = getSetting(ctx, input, NPStringFog.decode(""));
            if (!TextUtils.isEmpty(val)) {
                return HostRegistry2.decryptToString(val, InitManager.decodedText);
            }
            val = getSetting(ctx, input, NPStringFog.decode(""));
            if (!TextUtils.isEmpty(val)) {
                return val;
            }
        }
        return null;
    }

    private static void saveId(Context ctx, String val) {
        // force is false, so which external stores are rewritten depends on source.
        persistId(ctx, val, false);
    }

    // 清除系统设置、外部文件和明文存储中的旧值
    private static void clearOldCopies(Context ctx) {
        String key = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        if (PermissionUtils.hasPermission(ctx, key)) {
            try {
                Settings.System.putString(ctx.getContentResolver(), tag, "");
            } catch (Throwable ignored) {
            }
        }
        if (!JConstants.isAndroidQ(ctx, true, NPStringFog.decode("")) &&
                PermissionUtils.hasPermission(ctx, NPStringFog.decode(""))) {
            try {
                String dir = cn.jiguang.aw.AndroidUtils.g(ctx);
                if (!TextUtils.isEmpty(dir)) {
                    File f = new File(dir + NPStringFog.decode(""));
                    FileStore.deleteRecursive(f);
                }
            } catch (Throwable ignored) {
            }
        }
        // Stores null under the plain id preference, leaving the encrypted preference written by
        // persistId.
        PreferenceStore.putValues(ctx, Setting.plainDeviceId().setDefaultValue(null));
    }

    private static String writeToFile(Context ctx, String input) {
        if (JConstants.isAndroidQ(ctx, true, NPStringFog.decode(""))) {
            // The input is returned unchanged, as if written, when the file store is skipped.
            return input;
        }
        String perm = NPStringFog.decode("");
        if (PermissionUtils.hasPermission(ctx, perm)) {
            try {
                String dir = cn.jiguang.aw.AndroidUtils.g(ctx);
                if (!TextUtils.isEmpty(dir)) {
                    File f = new File(dir + NPStringFog.decode(""));
                    FileStore.writeText(f, input);
                    return input;
                }
                Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /**
     * Empty ids are ignored. A non-empty one is written to every store, whatever source holds.
     */
    public static void setDeviceId(Context ctx, String id) {
        if (!TextUtils.isEmpty(id)) {
            persistId(ctx, id, true);
        }
    }

    private static void persistId(Context ctx, String id, boolean force) {
        // Every store below receives the Base64 ciphertext, never the plain id.
        id = HostRegistry2.encryptToBase64(id, InitManager.decodedText);
        if (force || source == 1 || source == 0) {
            writeToSettings(ctx, id);
        }
        if (force || source == 2 || source == 0) {
            writeToFile(ctx, id);
        }
        PreferenceStore.putValues(ctx, Setting.encryptedDeviceId().setDefaultValue(id));
        // Runs after all the writes above.
        clearOldCopies(ctx);
    }

    private static String readFile(Context ctx, String fileName) {
        String dir = cn.jiguang.aw.AndroidUtils.g(ctx);
        String content = null;
        if (!TextUtils.isEmpty(dir)) {
            String path = StringUtils.concat(dir, fileName);
            File f = new File(path);
            content = FileStore.readText(f);
            if (content != null) {
                // The text is cut at the first occurrence of the decoded delimiter and then
                // trimmed; without the delimiter, the whole text is trimmed.
                int end = content.indexOf(NPStringFog.decode(""));
                content = (end >= 0) ? content.substring(0, end).trim() : content.trim();
            }
        } else {
            Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
        }
        return content;
    }
}
