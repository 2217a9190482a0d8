package transport;

import app.result.StringResult;

import destination.TransportTarget;

/** Stand-in: the data-transport runtime's transports for one destination; it refuses an encoding the destination lacks. */
public final class TransportRegistry {
    public final TransportTarget target;

    TransportRegistry(TransportTarget target) {
        this.target = target;
    }

    public final Transport getTransport(String name, StringResult encoding) {
        if (!TransportTarget.KNOWN_TARGETS.contains(encoding)) {
            throw new IllegalArgumentException(String.valueOf(encoding));
        }
        return new Transport(name, encoding);
    }
}
