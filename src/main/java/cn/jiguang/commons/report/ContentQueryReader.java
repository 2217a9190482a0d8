/*
 * Looks up a single string with a content-resolver query whose URI is chosen by a numeric type and
 * decoded with the shared key. Types 1 and 2 append the caller's suffix to their base URI, while
 * type 0 ignores it. The value in a named column of the first row is returned; no cursor, no row
 * or any error gives null.
 */
package cn.jiguang.commons.report;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class ContentQueryReader {
    private Context context;

    public ContentQueryReader(Context context) {
        this.context = context;
    }

    public final String queryValue(int type, String suffix) {
        String closeErrorPrefix = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        String value = null;
        Cursor cursor = null;
        try {
            // Unknown types leave the URI null, so the query below fails and is logged
            Uri uri = null;
            if (type == 0) {
                uri = Uri.parse(CompressUtils.decode(NPStringFog.decode(""), CryptoConfig.key));
            } else if (type == 1) {
                uri = Uri.parse(CompressUtils.decode(NPStringFog.decode(""), CryptoConfig.key) + suffix);
            } else if (type == 2) {
                uri = Uri.parse(CompressUtils.decode(NPStringFog.decode(""), CryptoConfig.key) + suffix);
            }
            cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    // If the column is missing, getColumnIndex gives -1 and getString throws, so
                    // the catch leaves value null.
                    value = cursor.getString(cursor.getColumnIndex(NPStringFog.decode("")));
                }
            } else {
                Logger2.debug(tag, NPStringFog.decode(""));
            }
        } catch (Throwable e) {
            Logger2.warn(tag, new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
        } finally {
            // The cursor is closed on every path, and a failed close is only logged, so a value
            // already read is still returned.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e) {
                    Logger2.debug(tag, new StringBuilder(closeErrorPrefix).append(e.getMessage()).toString());
                }
            }
        }
        return value;
    }
}
