/*
 * Sends requests through one of two lazily created transports taken from the registry for the
 * default target. The optional lowPriorityTransport exists only when a decoded name is among the
 * known targets, while defaultTransport is always created. On each send, the settings' mode picks
 * the transport and the request's priority picks the result key wrapped around its bytes.
 */
package app.codec2;

import android.content.Context;

import app.logging.Request;
import app.media.TransportSupplier;
import app.result.KeyedResult;
import app.result.ResultKey;
import app.result.StringResult;

import com.google.firebase.components.Lazy;
import com.solretra.zfdcegdky.np.NPStringFog;

import destination.TransportTarget;
import transport.Transport;
import transport.TransportFactory;
import transport.TransportRegistry;

public final class PriorityEventSender implements EventSender {
    public final Lazy defaultTransport;
    public Lazy lowPriorityTransport;
    public final TransportSettings settings;

    public PriorityEventSender(Context context, TransportSettings transportSettings) {
        this.settings = transportSettings;
        TransportTarget defaultTarget = TransportTarget.DEFAULT_TARGET;
        // The factory is initialized with the context before getInstance is called, so the
        // registry lookup below runs against an initialized factory.
        TransportFactory.init(context);
        TransportRegistry registry = TransportFactory.getInstance().get(defaultTarget);
        if (TransportTarget.KNOWN_TARGETS.contains(new StringResult(NPStringFog.decode("")))) {
            // Lazy defers building each transport until its first get, so constructing the sender
            // does not create either transport.
            this.lowPriorityTransport = new Lazy(new TransportSupplier(registry, 2));
        }
        this.defaultTransport = new Lazy(new TransportSupplier(registry, 3));
    }

    @Override // app.codec2.EventSender
    public final void send(Request request) {
        TransportSettings transportSettings = this.settings;
        // Mode 0 uses only the optional transport. When that transport was never created, the
        // request is dropped without an error.
        if (transportSettings.getMode() == 0) {
            Lazy provider = this.lowPriorityTransport;
            if (provider != null) {
                ((Transport) provider.get()).send(request.priority != 0 ? new KeyedResult(request.getBytes(transportSettings.getMode()), ResultKey.DEFAULT, null) : new KeyedResult(request.getBytes(transportSettings.getMode()), ResultKey.VERY_LOW, null));
                return;
            }
            return;
        }
        ((Transport) this.defaultTransport.get()).send(request.priority != 0 ? new KeyedResult(request.getBytes(transportSettings.getMode()), ResultKey.DEFAULT, null) : new KeyedResult(request.getBytes(transportSettings.getMode()), ResultKey.VERY_LOW, null));
    }
}
