package cache;

import java.util.concurrent.ConcurrentHashMap;

/** A cache of the detector runtime's that is emptied when a model is released (TaskRunner's kind 4). */
public final class InstanceCache {
    public static final ConcurrentHashMap entries = new ConcurrentHashMap();
}
