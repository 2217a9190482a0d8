package app.connection;

import android.accounts.Account;
import android.os.IInterface;
import android.os.RemoteException;

// The account accessor of a Play services connection: hands the service the account the client signs in with
// (ParcelableStub answers it, AccountAccessorProxy asks it over the binder).
public interface ServiceInterface extends IInterface {
    Account getAccount() throws RemoteException;
}
