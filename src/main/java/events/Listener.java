package events;

import adapters.CallbackAdapter;

/** Hears payloads, events and callbacks, as app.ads.RequestManager implements it (nothing calls it). */
public interface Listener {
    void onPayload(Payload payload);

    void onEvent(Event event);

    void onCallback(CallbackAdapter adapter);
}
