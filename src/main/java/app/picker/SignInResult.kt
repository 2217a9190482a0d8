package app.picker

import android.util.Log
import app.account.SignInResponse
import app.auth.ApiClient
import app.availability.ConnectionStatus
import app.connection.AccountAccessor
import app.connection.AccountAccessorProxy
import app.connection.Checks
import app.signin.SignInCoordinator
import com.solretra.zfdcegdky.np.NPStringFog

// MultiTaskRunnable's kind 8 (a sign-in response reaches the account connection), moved unchanged into a file of its
// own: it needs the Play-services sign-in client (app.signin), which is not rebuilt (README).
internal fun MultiTaskRunnable.runSignInResult() {
    val coordinator = second as SignInCoordinator
    val response = first as SignInResponse
    val status = response.connectionResult
    if (status.statusCode == 0) {
        val accountResponse = response.accountResponse
        Checks.checkNotNull(accountResponse)
        val accountStatus = accountResponse.connectionResult
        if (accountStatus.statusCode != 0) {
            val statusText = accountStatus.toString()
            val exception = Exception()
            val prefix = NPStringFog.decode("")
            Log.wtf(NPStringFog.decode(""), prefix + statusText, exception)
            coordinator.connection.onFailed(accountStatus)
            coordinator.signInClient.disconnect()
            return
        }
        val connection = coordinator.connection
        val binder = accountResponse.accountBinder
        var accessor: AccountAccessor? = null
        if (binder != null) {
            val descriptor = NPStringFog.decode("")
            val localInterface = binder.queryLocalInterface(descriptor)
            accessor = if (localInterface is AccountAccessor) {
                localInterface
            } else {
                AccountAccessorProxy(binder, descriptor, 1)
            }
        }
        val scopes = coordinator.scopes
        if (accessor != null && scopes != null) {
            connection.accountAccessor = accessor
            connection.scopes = scopes
            if (connection.connected) {
                (connection.client as ApiClient).getRemoteService(accessor, scopes)
            }
        } else {
            val exception = Exception()
            Log.wtf(NPStringFog.decode(""), NPStringFog.decode(""), exception)
            connection.onFailed(ConnectionStatus(4))
        }
    } else {
        coordinator.connection.onFailed(status)
    }
    coordinator.signInClient.disconnect()
}
