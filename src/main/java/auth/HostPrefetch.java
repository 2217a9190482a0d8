package auth;

import android.content.Context;

import app.auth.DnsResolver;
import app.auth.IdGenerator;
import app.auth.NetworkHelper;
import app.auth.XorDecoder;

/**
 * Resolves the telecom auth server's host ahead of the first request and keeps the address in {@link DnsResolver}
 * for the requests that follow, five minutes each.
 */
public final class HostPrefetch implements Runnable {
    public final Context context;

    public HostPrefetch(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        String address = DnsResolver.resolveHost(XorDecoder.xorDecode(NetworkHelper.primaryHostBytes),
                IdGenerator.generateUuid(), 0);
        if (address != null) {
            synchronized (DnsResolver.class) {
                DnsResolver.lastResolvedHost = address;
                DnsResolver.lastResolveTime = System.currentTimeMillis() + 300000L;
            }
        }
    }
}
