/*
 * Fetches an identifier from a content provider whose URI is decoded with the shared key and
 * logged once when the object is built. fetchId delegates to
 * ContentProviderReader.readProviderValue, which can return null on failure; any throwable that
 * escapes is logged and becomes an empty string.
 */
package cn.jiguang.commons.report;

import android.content.Context;
import android.net.Uri;

import com.solretra.zfdcegdky.np.NPStringFog;

import cn.jiguang.log.ErrorLogger;

public final class ProviderIdFetcher {
    private Context context;
    private Uri uri;

    public ProviderIdFetcher(Context context) {
        this.context = context;
        String uriString = CompressUtils.decode(NPStringFog.decode(""), CryptoConfig.key);
        Logger2.debug(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(uriString).toString());
        this.uri = Uri.parse(uriString);
    }

    public final String fetchId() {
        try {
            return ContentProviderReader.readProviderValue(this.context, this.uri);
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            return "";
        }
    }
}
