package app.codec2;

import android.net.Uri;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import common.Constants;
import http.HttpRequest;

public abstract class UriFactory {
    public static HttpRequest buildRequest(int index) {
        String baseUrl = Constants.BASE_URL;
        Locale locale = Locale.US;
        String prefix = NPStringFog.decode("");
        Uri uri = Uri.parse(new StringBuilder(prefix).append(index).toString());
        Map map = Collections.EMPTY_MAP;
        return new HttpRequest(uri, 1, null, map, 0L, -1L, null, 0);
    }
}
