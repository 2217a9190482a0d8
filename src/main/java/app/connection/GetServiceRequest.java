/*
 * Carries the parameters of a service-connection request in parcelable form. The constructor
 * replaces null scopes, extras and feature arrays with empty values. For a version below 2, it
 * ignores the account argument and fetches the account through the supplied binder. Writing to a
 * parcel is delegated to ServiceInfoCreator, which is also the CREATOR.
 */
package app.connection;

import android.accounts.Account;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.api.Scope;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class GetServiceRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetServiceRequest> CREATOR = new ServiceInfoCreator();
    /**
     * These shared empty arrays replace null arrays, so scopes, features and requiredFeatures are
     * never null after construction.
     */
    public static final Scope[] EMPTY_SCOPES = new Scope[0];
    public static final Feature[] EMPTY_FEATURES = new Feature[0];
    public final int version;
    public final int featureId;
    public final int resultCode;
    public String packageName;
    public IBinder serviceBinder;
    public Scope[] scopes;
    public Bundle extras;
    public Feature[] features;
    public Feature[] requiredFeatures;
    public final boolean forceLogin;
    public final int callerLevel;
    public final String authToken;
    public Account account;
    public boolean verified;

    public GetServiceRequest(int version, int featureId, int resultCode, String packageName, IBinder serviceBinder, Scope[] scopes, Bundle extras, Account account, Feature[] features, Feature[] requiredFeatures, boolean forceLogin, int callerLevel, boolean verified, String authToken) {
        scopes = scopes == null ? EMPTY_SCOPES : scopes;
        extras = extras == null ? new Bundle() : extras;
        Feature[] features2 = EMPTY_FEATURES;
        features = features == null ? features2 : features;
        requiredFeatures = requiredFeatures == null ? features2 : requiredFeatures;
        this.version = version;
        this.featureId = featureId;
        this.resultCode = resultCode;
        // A package name equal to the fixed default string is stored as that string. Any other
        // value, including null, is stored as given.
        String defaultPackage = NPStringFog.decode("");
        if (defaultPackage.equals(packageName)) {
            this.packageName = defaultPackage;
        } else {
            this.packageName = packageName;
        }
        // Before version 2 the account is resolved through the supplied binder.
        if (version < 2) {
            Account resolvedAccount = null;
            if (serviceBinder != null) {
                int unset = ParcelableStub.UNSET;

                String descriptor = NPStringFog.decode("");
                // A local object that already implements ServiceInterface is used directly.
                // Otherwise calls go through an AccountAccessorProxy on the binder with the same
                // descriptor.
                IInterface iInterface = serviceBinder.queryLocalInterface(descriptor);
                ServiceInterface stub = iInterface instanceof ServiceInterface ? (ServiceInterface) iInterface : new AccountAccessorProxy(serviceBinder, descriptor, 1);
                int marker = AccountHelper.MARKER;
                if (stub != null) {
                    // The caller's identity is cleared for the remote call and restored in
                    // finally, even if the call throws. A RemoteException leaves the account null
                    // and only logs a warning.
                    long clearCallingIdentity = Binder.clearCallingIdentity();
                    try {
                        resolvedAccount = stub.getAccount();
                    } catch (RemoteException e) {
                        Log.w(NPStringFog.decode(""), NPStringFog.decode(""));
                    } finally {
                        Binder.restoreCallingIdentity(clearCallingIdentity);
                    }
                }
            }
            // In this branch serviceBinder is not stored on the object, so it stays null.
            this.account = resolvedAccount;
        } else {
            this.serviceBinder = serviceBinder;
            this.account = account;
        }
        this.scopes = scopes;
        this.extras = extras;
        this.features = features;
        this.requiredFeatures = requiredFeatures;
        this.forceLogin = forceLogin;
        this.callerLevel = callerLevel;
        this.verified = verified;
        this.authToken = authToken;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        ServiceInfoCreator.write(this, parcel, i);
    }
}
