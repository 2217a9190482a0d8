/*
 * Receives the remote service's answers to a connection request as binder transactions and turns
 * each useful one into a ConnectionValidator posted to the client's handler as message type 1.
 * Codes 1 and 3 read a status or result code, a service binder and a bundle, wrap them with the
 * connection's serviceId, post the message and then clear the connection's client. Code 3 also
 * stores the ConnectionResponse on the client and may update the shared TelemetrySettings before
 * posting. Code 2 only reads its fields and logs. Cases 1 and 3 cast this to ClientConnection, so
 * a subclass of any other type fails there.
 */
package app.connection;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.binder.BinderStub;
import app.parcel.ParcelHelper;

import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;

public abstract class CallbackStub extends BinderStub implements IInterface {
    public CallbackStub() {
        super(NPStringFog.decode(""), 1);
    }

    @Override
    public final boolean transact(int code, Parcel data, Parcel reply) {
        Bundle bundle;
        switch (code) {
            case 1: {
                // The fields are read in the order the remote side wrote them: status, binder,
                // bundle; reading them out of order would misparse the parcel.
                int status = data.readInt();
                IBinder service = data.readStrongBinder();
                bundle = (Bundle) ParcelHelper.createParcelable(data, Bundle.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                ClientConnection connection = (ClientConnection) this;
                Preconditions.checkNotNullWithMessage(connection.client, NPStringFog.decode(""));
                com.google.android.gms.common.internal.PlayServicesClient client = connection.client;
                int callId = connection.serviceId;
                ConnectionValidator validator = new ConnectionValidator(client, status, service, bundle);
                Handler handler = client.handler;
                // arg1 carries the serviceId, which ClientHandler compares with disconnectCount to
                // drop results from an older connection; arg2 is -1 and not read for type 1.
                handler.sendMessage(handler.obtainMessage(1, callId, -1, validator));
                // Clearing client makes the callback single-use: a second code 1 or 3 on the same
                // connection fails the not-null check above with a NullPointerException.
                connection.client = null;
                break;
            }
            case 2: {
                // The leading int is read and discarded only to advance the parcel to the bundle.
                data.readInt();
                bundle = (Bundle) ParcelHelper.createParcelable(data, Bundle.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                Exception e = new Exception();
                Log.wtf(NPStringFog.decode(""), NPStringFog.decode(""), e);
                break;
            }
            case 3: {
                int resultCode = data.readInt();
                IBinder ibinder = data.readStrongBinder();
                ConnectionResponse info = (ConnectionResponse) ParcelHelper.createParcelable(data, ConnectionResponse.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                ClientConnection connection = (ClientConnection) this;
                com.google.android.gms.common.internal.PlayServicesClient client = connection.client;
                Preconditions.checkNotNullWithMessage(client, NPStringFog.decode(""));
                Preconditions.checkNotNull(info);
                client.connectionInfo = info;
                ConnectionTelemetryConfiguration host = info.hostRegistry;
                // Telemetry is touched only when the client opts in. Under the config lock, a
                // response without a root configuration puts defaultSender in place
                // unconditionally; otherwise the incoming one replaces current only if current is
                // null or older, e.g. current version 2 and incoming 3 is replaced, incoming 2 is
                // kept.
                if (client.usesClientTelemetry()) {
                    TelemetrySettings config = TelemetrySettings.getInstance();
                    RootTelemetryConfiguration sender2 = host == null ? null : host.zza();
                    synchronized (config) {
                        if (sender2 == null) {
                            sender2 = TelemetrySettings.defaultSender;
                            config.current = sender2;
                        } else {
                            RootTelemetryConfiguration sender = config.current;
                            if (sender == null || sender.getVersion() < sender2.getVersion()) {
                                config.current = sender2;
                            }
                        }
                    }
                }
                // The response's extras, not a separately parcelled bundle, become the validator's
                // arguments.
                bundle = info.extras;

                int callId2 = resultCode;
                IBinder ibinder2 = ibinder;
                Preconditions.checkNotNullWithMessage(connection.client, NPStringFog.decode(""));
                com.google.android.gms.common.internal.PlayServicesClient client2 = connection.client;
                int callId = connection.serviceId;
                // The result code read from the parcel goes into the validator's second argument,
                // the slot that receives the status in code 1, while the connection's serviceId
                // goes into the message.
                ConnectionValidator validator = new ConnectionValidator(client2, callId2, ibinder2, bundle);
                Handler handler = client2.handler;
                handler.sendMessage(handler.obtainMessage(1, callId, -1, validator));
                connection.client = null;
                break;
            }
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
