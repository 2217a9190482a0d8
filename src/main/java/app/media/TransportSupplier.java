package app.media;

import app.result.StringResult;

import com.google.firebase.inject.Provider;
import com.solretra.zfdcegdky.np.NPStringFog;

import transport.TransportRegistry;

/** Gets PriorityEventSender's transport from the registry when first used: kind 2 the low-priority one, 3 the default. */
public final class TransportSupplier implements Provider {
    public final int kind;
    public final TransportRegistry registry;

    public TransportSupplier(TransportRegistry registry, int kind) {
        this.kind = kind;
        this.registry = registry;
    }

    @Override
    public final Object get() {
        // Both kinds' transport and encoding names are hidden.
        return this.registry.getTransport(NPStringFog.decode(""), new StringResult(NPStringFog.decode("")));
    }
}
