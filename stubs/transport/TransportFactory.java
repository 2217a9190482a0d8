package transport;

import android.content.Context;

import destination.TransportTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in: the data-transport runtime for the app's own copy of the library's API (app.result's event, priority and
 * encoding; the served transport-runtime takes the library's own event class). It is started once with the app's
 * context and hands out one registry a destination.
 */
public final class TransportFactory {
    private static TransportFactory instance;

    public final Context context;
    private final Map<TransportTarget, TransportRegistry> registries = new HashMap<>();

    private TransportFactory(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new TransportFactory(context.getApplicationContext());
        }
    }

    public static synchronized TransportFactory getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return instance;
    }

    public final synchronized TransportRegistry get(TransportTarget target) {
        TransportRegistry registry = registries.get(target);
        if (registry == null) {
            registry = new TransportRegistry(target);
            registries.put(target, registry);
        }
        return registry;
    }
}
