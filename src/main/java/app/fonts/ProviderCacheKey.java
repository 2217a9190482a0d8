package app.fonts;

import java.util.List;
import java.util.Objects;

/** Cache key of a font provider look-up: authority, package and the requested certificate sets. */
public final class ProviderCacheKey {
    public String authority;
    public String packageName;
    public List certificates;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProviderCacheKey)) {
            return false;
        }
        ProviderCacheKey key = (ProviderCacheKey) other;
        return Objects.equals(authority, key.authority) && Objects.equals(packageName, key.packageName)
                && Objects.equals(certificates, key.certificates);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(authority, packageName, certificates);
    }
}
