package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;

/**
 * Collects a value by its code. One collection a code runs at a time: a caller that asks while one runs waits for
 * its result (FutureTaskCallable hands out the running task). ValueTask collects and keeps the result in DataCache.
 * Of the collectors, this tree holds the device identifier (1900) and the location (1502); other codes answer null.
 **/
final class RemoteDispatcher {
    private static final RemoteDispatcher INSTANCE = new RemoteDispatcher();
    private final ConcurrentHashMap<Integer, FutureTask> running = new ConcurrentHashMap<>();

    static RemoteDispatcher getInstance() {
        return INSTANCE;
    }

    Object invoke(int code, boolean forceRefresh, Object... args) {
        String tag = NPStringFog.decode("");
        FutureTask<Object> task = new FutureTask<>(new ValueTask(this, code, forceRefresh, args));
        FutureTask current = MapCache.getOrCompute(running, code, new FutureTaskCallable(this, code, task));
        if (current == null) {
            return null;
        }
        try {
            if (current == task) {
                task.run();
            }
            return current.get();
        } catch (Throwable e) {
            Logger2.warn(tag, NPStringFog.decode("") + code, e);
            return null;
        } finally {
            if (current == task) {
                running.remove(code, task);
            }
        }
    }

    static Object fetchValue(RemoteDispatcher dispatcher, int code, boolean forceRefresh, Object[] args) {
        switch (code) {
            case 1900:
                return DeviceIdentifierHelper.getDeviceIdentifier(forceRefresh);
            case 1502:
                return LocationHelper.getInstance().fetchLocation();
            default:
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + code);
                return null;
        }
    }
}
