package app.signin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// The task sources of a client's pending calls, each with whether it is to be kept when the client's connection ends.
public final class PendingCalls {
    public final Map<Object, Boolean> map = new ConcurrentHashMap<>();
}
