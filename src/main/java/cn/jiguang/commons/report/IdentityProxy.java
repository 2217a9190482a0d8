/*
 * Wraps a remote binder and asks it for an identity string in one transaction. The request carries
 * this app's package name, a digest of its first signing certificate and a decoded token. The
 * interface descriptor and the token are decoded with the shared key when the proxy is built. A
 * failed transaction is logged and gives an empty string.
 */
package cn.jiguang.commons.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import cn.jiguang.log.ErrorLogger;

public final class IdentityProxy implements IInterface {
    private String signature;
    private IBinder remote;
    private String token;
    private String serviceAction;
    private String serviceName;
    private String descriptor;

    /**
     * The digest is computed once and cached in the field. If package info is missing, the app has
     * no signatures or hashing fails, the field stays empty and the next call tries again.
     */
    private String getSignature() {
        if (TextUtils.isEmpty(this.signature)) {
            PackageInfo info = PackageUtils.getOwnPackageInfo();
            String tag = NPStringFog.decode("");
            if (info == null) {
                Logger2.warn(tag, NPStringFog.decode(""));
                return this.signature;
            }
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                byte[] bytes = signatures[0].toByteArray();
                try {
                    this.signature = DigestUtils.secondDigestHex(bytes);
                } catch (Throwable e) {
                    ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), tag);
                }
            }
        }
        return this.signature;
    }

    public final String queryIdentity(Context context) {
        if (context == null) {
            return "";
        }
        return this.transact(context.getPackageName(), this.getSignature(), this.token);
    }

    private String transact(String packageName, String signature, String token) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String result;
        try {
            // The layout must match the remote side: interface token first, then the package name,
            // signature and token as strings, sent as transaction code 1 with flags 0 so the call
            // waits for a reply.
            data.writeInterfaceToken(this.descriptor);
            data.writeString(packageName);
            data.writeString(signature);
            data.writeString(token);
            this.remote.transact(1, data, reply, 0);
            // readException rethrows any exception the remote side wrote into the reply, and the
            // catch turns it into an empty result.
            reply.readException();
            result = reply.readString();
        } catch (Throwable e) {
            Logger2.warn(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
            return "";
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    public IdentityProxy(IBinder remote) {
        this.remote = remote;
        String key = CryptoConfig.key;
        this.token = CompressUtils.decode(NPStringFog.decode(""), key);
        this.serviceAction = CompressUtils.decode(NPStringFog.decode(""), key);
        this.serviceName = CompressUtils.decode(NPStringFog.decode(""), key);
        this.descriptor = CompressUtils.decode(NPStringFog.decode(""), key);
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
