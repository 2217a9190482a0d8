/*
 * Decides whether an installed package is signed by one of a fixed set of known signatures, by
 * comparing its single signing certificate against candidate ByteSource values. The same class
 * also serves as a preference summary provider that returns a fixed string resource, and as an
 * OggSeeker that cannot seek and never reads.
 */
package app.availability;

import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.SeekMap;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import c2.g_2;

import com.solretra.zfdcegdky.np.NPStringFog;

import t2.OggSeeker;

public final class PackageVerifier implements g_2, Preference.SummaryProvider, OggSeeker {

    public static PackageVerifier sInstance;

    public static PackageVerifier sFallbackInstance;

    /**
     * Returns the first candidate, in array order, that equals the package's signature. It returns
     * null when signatures are absent, when there is not exactly one signature, or when no
     * candidate matches.
     */
    public static final ByteSource findMatchingSignature(PackageInfo packageInfo, ByteSource... candidates) {
        Signature[] signatures = packageInfo.signatures;
        if (signatures == null) {
            return null;
        }
        if (signatures.length != 1) {
            Log.w(NPStringFog.decode(""), NPStringFog.decode(""));
            return null;
        }
        // The candidates' equals decides the match against the wrapped certificate bytes.
        SignatureBytes actual = new SignatureBytes(packageInfo.signatures[0].toByteArray());
        for (int i = 0; i < candidates.length; i++) {
            if (candidates[i].equals(actual)) {
                return candidates[i];
            }
        }
        return null;
    }

    /**
     * Two particular package names are checked against every known signature only when installed
     * with either system bit set. Otherwise they are checked against only the first entry. For
     * example, one of those names with flags 0 matches only knownSignatures[0]. All other non-null
     * packages are checked against every entry.
     */
    public static final boolean isTrustedPackage(PackageInfo packageInfo) {
        boolean matchAllSignatures;
        if (packageInfo == null) {
            matchAllSignatures = true;
        } else if (NPStringFog.decode("").equals(packageInfo.packageName) || NPStringFog.decode("").equals(packageInfo.packageName)) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // 129 = FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
            matchAllSignatures = applicationInfo != null && (applicationInfo.flags & 129) != 0;
        } else {
            matchAllSignatures = true;
        }
        // A null package, or one with no signatures, gives false before any comparison.
        if (packageInfo != null && packageInfo.signatures != null) {
            return (matchAllSignatures ? findMatchingSignature(packageInfo, KnownSignatures.knownSignatures) : findMatchingSignature(packageInfo, KnownSignatures.knownSignatures[0])) != null;
        }
        return false;
    }

    @Override
    public final CharSequence provideSummary(Preference preference) {
        ListPreference listPreference = (ListPreference) preference;
        // isEmpty(null) is true, so every call returns the string resource.
        if (TextUtils.isEmpty(null)) {
            return listPreference.getContext().getString(2131689555);
        }
        return null;
    }

    @Override
    public final SeekMap createSeekMap() {
        // The stream is reported as unseekable, with the given constant as its duration.
        return new SeekMap.Unseekable(-9223372036854775807L);
    }

    @Override
    public final long read(ExtractorInput input) {
        // Returning -1 tells the caller there is no seek position to move to.
        return -1;
    }

    @Override
    public final void startSeek(long value) {
    }
}
