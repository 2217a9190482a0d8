package app.availability;

import android.content.pm.PackageInfo;

import com.google.android.gms.common.GoogleSignatureVerifier;

/** Checks that a package is signed with a Play services certificate. */
public final class SignatureVerifier {
    public static SignatureVerifier instance;

    /** True when the package's signature is one of the Play services certificates. */
    public static boolean isTrusted(PackageInfo packageInfo) {
        return GoogleSignatureVerifier.zzb(packageInfo, true);
    }
}
