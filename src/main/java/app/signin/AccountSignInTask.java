/*
 * Sends a sign-in request to a remote service and relays its connection events. startSignIn builds
 * an Account; when its name matches the decoded string, it also loads a stored GoogleSignInAccount
 * from the shared AccountStore singleton. It wraps these with the client's version into a request
 * and sends it by binder transaction 12, passing this object as the callback. Replies arrive
 * through postResult, which moves them onto the handler thread. Suspension and failure events are
 * forwarded to the connection reached through resultListener. apiClient and resultListener are
 * read without null checks, so they must be assigned before these callbacks run.
 */
package app.signin;

import android.accounts.Account;
import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.clients.ClientFactory;
import app.clients.ClientHolder;
import app.config2.MediaFactoryProvider;
import com.google.android.gms.common.ConnectionResult;
import app.connection.AuthAccountRequest;
import app.connection.Preconditions;
import app.picker.MultiTaskRunnable;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.storage.AccountStore;

import app.auth.AuthResponse;
import app.auth.BaseCallbacks;
import app.auth.GoogleApiClient;
import app.auth.ServiceProxy;
import app.auth.SignInRequest;

import app.api.SignInConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import com.google.android.gms.common.internal.ClientSettings;

import app.common.BaseHandler;
import app.parcel.ParcelHelper;
import moduleloader.RemoteProxy;

import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public final class AccountSignInTask
        extends BaseCallbacks
        implements SignInConnectionCallbacks, OnConnectionFailedListener {
    /**
     * Shared factory that every constructor call copies into settings.
     */
    public static final ClientFactory defaultSettings = ClientHolder.factory;
    public final Context context;
    public final Handler handler;
    public final ClientSettings clientOptions;
    public final Set scopes;
    public final ClientFactory settings;
    public GoogleApiClient apiClient;
    public MediaFactoryProvider resultListener;

    public AccountSignInTask(Context context, BaseHandler handler, ClientSettings options) {
        this.context = context;
        this.handler = handler;
        clientOptions = options;
        // The required scopes are read once from the options, at construction.
        scopes = options.getRequiredScopes();
        settings = AccountSignInTask.defaultSettings;
    }

    @Override
    public final void postResult(AuthResponse response) throws RemoteException {
        // Rather than handling the response inline, it is posted to handler wrapped in a
        // MultiTaskRunnable with code 8; startSignIn's failure path also comes through here.
        handler.post(new MultiTaskRunnable(this, response, 8, false));
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        MediaFactoryProvider listener;
        ApiConnection connection;
        listener = resultListener;
        // The connection is looked up in the host's holders map, keyed by the listener's cache. A
        // missing entry means there is nothing to notify, so the event is dropped.
        connection = (ApiConnection) ((SignInHost) listener.task).holders.get((SignInKey) listener.cache);
        if (connection == null) {
            return;
        }
        // A connection already marked suspended is failed with ConnectionResult code 17 instead of
        // being notified again. Otherwise the cause is passed through unchanged.
        if (connection.suspended) {
            connection.onResult(new ConnectionResult(17));
        } else {
            connection.notifySuspended(cause);
        }
    }

    @Override
    public final void startSignIn() {
        GoogleApiClient client = apiClient;
        // The same decoded value is used as the account name and is then compared with
        // account.name below.
        String str = NPStringFog.decode("");
        try {
            GoogleSignInAccount googleSignInAccount;
            Account account = new Account(str, NPStringFog.decode(""));
            // Load a saved sign-in account from the account store.
            if (str.equals(account.name)) {
                Context clientContext = client.context;
                Preconditions.checkNotNull(clientContext);
                // The store is a lazily created process-wide instance. The null check and creation
                // happen under AccountStore.lock so concurrent callers share one instance. It is
                // built from the application context rather than the client's.
                ReentrantLock lock = AccountStore.lock;
                lock.lock();
                AccountStore store;
                try {
                    if (AccountStore.instance == null) {
                        AccountStore.instance = new AccountStore(clientContext.getApplicationContext());
                    }
                    store = AccountStore.instance;
                } finally {
                    lock.unlock();
                }
                // A stored id selects a second key, made of a prefix plus the id, that holds the
                // account JSON. An empty id, missing JSON or JSON that fails to parse each leave
                // googleSignInAccount null, so the request is sent without a saved account.
                String accountId = store.get(NPStringFog.decode(""));
                if (!TextUtils.isEmpty(accountId)) {
                    String json = store.get(NPStringFog.decode("") + accountId);
                    if (json != null) {
                        try {
                            googleSignInAccount = GoogleSignInAccount.zab(json);
                        } catch (JSONException e) {
                            googleSignInAccount = null;
                        }
                    } else {
                        googleSignInAccount = null;
                    }
                } else {
                    googleSignInAccount = null;
                }
            } else {
                googleSignInAccount = null;
            }
            Integer num = client.version;
            // A null version fails here, before any remote call is made.
            Preconditions.checkNotNull(num);
            AuthAccountRequest request =
                    new AuthAccountRequest(2, account, num, googleSignInAccount);
            RemoteProxy service = (ServiceProxy) client.getService();
            SignInRequest signInRequest =
                    new SignInRequest(1, request);
            // The interface token, the SignInRequest and then this object as binder callback are
            // written in this order before transact.
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(service.descriptor);
            ParcelHelper.writeParcelable(parcel, signInRequest);
            ParcelHelper.writeInterface(parcel, this);
            service.transact(parcel, 12);
        } catch (RemoteException e) {
            Log.w(NPStringFog.decode(""), NPStringFog.decode(""));
            try {
                postResult(new AuthResponse(
                        1,
                        new ConnectionResult(8, null),
                        null));
            } catch (RemoteException e2) {
                Log.wtf(NPStringFog.decode(""), NPStringFog.decode(""), e);
            }
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        // Unlike postResult, failures are passed to resultListener directly on the calling thread.
        resultListener.dispatch(result);
    }
}
