// Stand-in: Play services' sign-in answer (sign-in is not rebuilt): the sign-in's result and, on success, the
// account's resolution.
package app.auth;

import app.connection.ResolveAccountResponse;

import com.google.android.gms.common.ConnectionResult;

public final class AuthResponse {
    public final int versionCode;
    public final ConnectionResult connectionResult;
    public final ResolveAccountResponse accountResponse;

    public AuthResponse(int versionCode, ConnectionResult connectionResult, ResolveAccountResponse accountResponse) {
        this.versionCode = versionCode;
        this.connectionResult = connectionResult;
        this.accountResponse = accountResponse;
    }
}
