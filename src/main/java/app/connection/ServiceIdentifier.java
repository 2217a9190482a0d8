/*
 * Value key naming a service to bind: an action, a package name and a flag that selects a
 * content-provider lookup of the intent. buildIntent tries the provider call when the flag is set
 * and falls back to an explicit intent made from the action and package. equals and hashCode cover
 * these fields, which lets instances key ConnectionManager's map.
 */
package app.connection;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Arrays;

public final class ServiceIdentifier {
    public static final Uri PROVIDER_URI = new Uri.Builder().scheme(NPStringFog.decode(""))
            .authority(NPStringFog.decode("")).build();
    public final String action;
    public final String packageName;

    public final boolean podBindExempt;

    public ServiceIdentifier(String action, boolean podBindExempt) {
        // An empty action is rejected at construction, and the package name is checked the same
        // way.
        Preconditions.checkNotEmpty(action);
        this.action = action;
        String packageNameTmp = NPStringFog.decode("");
        Preconditions.checkNotEmpty(packageNameTmp);
        this.packageName = packageNameTmp;
        this.podBindExempt = podBindExempt;
    }

    public final Intent buildIntent(Context context) {
        Intent defaultIntent = null;
        if (this.action != null) {
            Bundle result;
            if (this.podBindExempt) {
                Bundle queryBundle = new Bundle();
                queryBundle.putString(NPStringFog.decode(""), this.action);
                try {
                    // Only IllegalArgumentException from the provider call is caught and treated
                    // as no result; any other exception propagates to the caller.
                    result = context.getContentResolver().call(ServiceIdentifier.PROVIDER_URI,
                            NPStringFog.decode(""), null, queryBundle);
                }
                catch (IllegalArgumentException e) {
                    Log.w(NPStringFog.decode(""),
                            new StringBuilder(NPStringFog.decode("")).append(e.toString()).toString());
                    result = null;
                }
                if (result != null) {
                    defaultIntent = (Intent) result.getParcelable(NPStringFog.decode(""));
                }
                if (defaultIntent == null) {
                    Log.w(NPStringFog.decode(""), NPStringFog.decode("").concat(String.valueOf(this.action)));
                }
            }
            // Used when the flag is off, the provider returned nothing, or its bundle had no
            // intent.
            if (defaultIntent == null) {
                defaultIntent = new Intent(this.action).setPackage(this.packageName);
            }
            return defaultIntent;
        }
        return new Intent().setComponent(null);

    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        ServiceIdentifier other = o instanceof ServiceIdentifier ? ((ServiceIdentifier) o) : null;
        return other != null && Preconditions.equal(this.action, other.action) &&
                Preconditions.equal(this.packageName, other.packageName) && Preconditions.equal(null,
                null) && this.podBindExempt == other.podBindExempt;
    }

    @Override
    public final int hashCode() {
        // The null and 4225 entries are the same for every instance, so hashCode stays consistent
        // with equals, which compares only action, packageName and the flag.
        return Arrays.hashCode(new Object[]{this.action, this.packageName, null, 4225, this.podBindExempt});
    }

    @Override
    public final String toString() {
        if (this.action == null) {
            Preconditions.checkNotNull(null);
            throw null;
        }
        // Returns the action alone, which ConnectionManager appends to its error messages.
        return this.action;

    }
}
