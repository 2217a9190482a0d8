/*
 * Builds a media3 DataSpec for a URI made of a decoded prefix followed by the decimal index.
 */
package app.codec2;

import android.net.Uri;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import androidx.media3.datasource.DataSpec;

public abstract class UriFactory {
    public static DataSpec buildRequest(int index) {
        Locale locale = Locale.US;
        String prefix = NPStringFog.decode("");
        Uri uri = Uri.parse(new StringBuilder(prefix).append(index).toString());
        Map map = Collections.EMPTY_MAP;
        // HTTP method 1 is GET in DataSpec, and position 0 with length -1 reads the resource from
        // its start to its end. No cache key, flags or headers are set.
        return new DataSpec.Builder().setUri(uri).setHttpMethod(1).setHttpRequestHeaders(map).setPosition(0L).setLength(-1L)
                .setKey(null).setFlags(0).build();
    }
}
