/*
 * Reads one string from a content provider by calling a provider method whose name is decoded with
 * the shared key, then picks the value from the returned bundle according to a status code. Any
 * failure is logged and gives null, while an empty decoded method name gives an empty string
 * without contacting the provider.
 */
package cn.jiguang.commons.report;

import android.annotation.TargetApi;
import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import cn.jiguang.log.ErrorLogger;

public final class ContentProviderReader {
    @TargetApi(11)
    public static String readProviderValue(Context context, Uri uri) {
        String tag = NPStringFog.decode("");
        try {
            String method = CompressUtils.decode(NPStringFog.decode(""), CryptoConfig.key);
            if (TextUtils.isEmpty(method)) {
                return "";
            }
            // An unstable client is used, so a crash in the provider process surfaces as an
            // exception caught below rather than ending this process; the client is closed before
            // the bundle is read.
            ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            BaseBundle bundle = client.call(method, null, null);
            client.close();
            // A zero status code means the provider returned a value
            if (bundle.getInt(NPStringFog.decode(""), -1) == 0) {
                String value = bundle.getString(NPStringFog.decode(""));
                Logger2.debug(tag, new StringBuilder(NPStringFog.decode("")).append(value).toString());
                return value;
            }
            // Any other status, including the -1 default when the status key is absent, returns
            // the value under a second key without logging it.
            return bundle.getString(NPStringFog.decode(""));
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), tag);
            return null;
        }
    }
}
