/*
 * Produces identifiers: a fresh UUID string on every call, and a device id that is computed once
 * and then reused. getDeviceId checks the static field first, then the stored preference. Only if
 * both are empty does it hash a random UUID plus a fixed suffix into lowercase hex, and it
 * persists the result through NetworkHelper when a context is given.
 */
package app.auth;

import android.content.Context;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.security.MessageDigest;
import java.util.UUID;
import java.util.regex.Pattern;

public abstract class IdGenerator {

    public static final Pattern PATTERN = Pattern.compile(NPStringFog.decode(""));
    public static String mDeviceId = "";

    public static String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        try {
            // Derives a name-based UUID from the random UUID, the current time and a random
            // double, so calls in the same millisecond still differ; if encoding fails, the plain
            // random UUID is kept.
            uuid = UUID.nameUUIDFromBytes((uuid + System.currentTimeMillis() + Math.random()).getBytes(NPStringFog.decode(""))).toString();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return !TextUtils.isEmpty(uuid) ? uuid.replace(NPStringFog.decode(""), "") : uuid;
    }

    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(mDeviceId)) {
            String str = NPStringFog.decode("");
            mDeviceId = NetworkHelper.getPrefString(context, str, "");
            if (TextUtils.isEmpty(mDeviceId)) {
                String hash;
                String suffix = NPStringFog.decode("");
                String seed = UUID.randomUUID().toString() + suffix;
                char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
                try {
                    byte[] bytes = seed.getBytes();
                    MessageDigest instance = MessageDigest.getInstance(NPStringFog.decode(""));
                    instance.update(bytes);
                    byte[] digest = instance.digest();
                    int length = digest.length;
                    char[] hexChars = new char[(length * 2)];
                    int i = 0;
                    // Each byte becomes two hex characters, high nibble first, so a 16-byte digest
                    // yields 32 characters; the unsigned shift plus the mask keeps negative bytes
                    // within 0 to 15.
                    for (byte b : digest) {
                        int i2 = i + 1;
                        hexChars[i] = hexDigits[(b >>> 4) & 15];
                        i = i2 + 1;
                        hexChars[i2] = hexDigits[b & 15];
                    }
                    hash = new String(hexChars);
                } catch (Exception e) {
                    hash = null;
                }
                // Falls back to the suffix when hashing fails.
                if (TextUtils.isEmpty(hash)) {
                    hash = suffix;
                }
                mDeviceId = hash;
                // Without a context, the id lives only in the static field and is generated again
                // after the process restarts.
                if (!TextUtils.isEmpty(mDeviceId) && context != null) {
                    NetworkHelper.putPrefString(context, str, mDeviceId);
                }
            }
        }
        return mDeviceId;
    }
}
