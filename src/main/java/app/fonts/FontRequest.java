/*
 * Describes one downloadable-font request: provider authority and package, query, acceptable
 * certificate sets, optional system family name and font settings. An identifier string joining
 * the text fields is built once at construction. toString lists the fields and then every
 * certificate in Base64.
 */
package app.fonts;

import android.util.Base64;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.List;
import java.util.Objects;

public final class FontRequest {
    public final String authority;
    public final List<List<byte[]>> certificates;
    public final String identifier;
    public final String packageName;
    public final String query;
    public final String systemFamilyName;
    public final String fontSettings;

    /**
     * Authority, package and certificates must be non-null or Objects.requireNonNull throws
     * NullPointerException. Query, system family name and font settings may be null.
     */
    public FontRequest(String providerAuthority,
                       String providerPackage,
                       String query,
                       List<List<byte[]>> certificates,
                       String systemFamilyName,
                       String fontSettings) {
        Objects.requireNonNull(providerAuthority);
        this.authority = providerAuthority;
        Objects.requireNonNull(providerPackage);
        this.packageName = providerPackage;
        this.query = query;
        Objects.requireNonNull(certificates);
        this.certificates = (List)certificates;
        this.systemFamilyName = systemFamilyName;
        this.fontSettings = fontSettings;
        String tmp = NPStringFog.decode("");
        // Joins the five text fields with one separator; a null field appears as "null".
        // Certificates are not part of the identifier, so two requests that differ only in
        // certificates get equal identifiers.
        this.identifier = this.authority + tmp + this.packageName + tmp + this.query + tmp + this.systemFamilyName + tmp + this.fontSettings;
    }

    /**
     * Writes the text fields first, then wraps each certificate set and each certificate in
     * separators.
     */
    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder();
        result.append((new StringBuilder(NPStringFog.decode(""))).append(this.authority).append(NPStringFog.decode("")).append(this.packageName).append(NPStringFog.decode("")).append(this.query).append(NPStringFog.decode("")).append(this.systemFamilyName).append(NPStringFog.decode("")).append(this.fontSettings).append(NPStringFog.decode("")).toString());

        for(int i = 0; i < this.certificates.size(); ++i) {
            result.append(NPStringFog.decode(""));
            List certificates = (List)this.certificates.get(i);

            for(int j = 0; j < certificates.size(); ++j) {
                result.append(NPStringFog.decode(""));
                // Flag 0 is Base64.DEFAULT, which inserts line breaks into long encodings, so the
                // output can span several lines.
                String encodeToString = Base64.encodeToString((byte[])certificates.get(j), 0);
                result.append(encodeToString);
                result.append(NPStringFog.decode(""));
            }

            result.append(NPStringFog.decode(""));
        }

        result.append(NPStringFog.decode(""));
        return result.toString();
    }
}
