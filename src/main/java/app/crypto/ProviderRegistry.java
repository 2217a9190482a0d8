/*
 * Keeps a global provider list that threads can share. findProvider returns the first registered
 * provider when the lower-cased URI starts with a fixed prefix, and throws otherwise.
 */
package app.crypto;

import app.keys.KeyProvider;
import app.media.StringUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ProviderRegistry {
    /**
     * CopyOnWriteArrayList lets findProvider iterate a snapshot while other threads add providers,
     * with no locking.
     */
    public static final CopyOnWriteArrayList providers = new CopyOnWriteArrayList();

    public static CryptoProvider findProvider(String keyUri) throws GeneralSecurityException {
        Iterator it = providers.iterator();
        while (it.hasNext()) {
            CryptoProvider provider = (CryptoProvider) it.next();
            ((KeyProvider) provider).getClass();
            // Locale.US keeps the lower-casing, and so the prefix test, the same whatever the
            // device locale is.
            if (keyUri.toLowerCase(Locale.US).startsWith(NPStringFog.decode(""))) {
                return provider;
            }
        }
        // Reached when the list is empty or no check matched; the message carries the URI.
        throw new GeneralSecurityException(StringUtils.concat(NPStringFog.decode(""), keyUri));
    }
}
