/*
 * Owns one heartbeat timer and a STARTED/STOPPED state that callers use to switch periodic
 * reporting on and off. start and stop are synchronized: they flip the state with a
 * compare-and-set and then ask the timer to start or stop. The timer confirms later through a
 * TimerEventForwarder, whose callbacks reach onTimerStarted and onTimerStopped; these set the
 * state again only if that timer is still the current one. Each tick leads to startReporting,
 * which asks RemoteControlCache for data and starts ReportController from the callback.
 */
package cn.jiguang.commons.report;

import cn.jiguang.log.ErrorLogger;
import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class HeartbeatManager {

    private final AtomicReference<TimerState> state;

    /**
     * Milliseconds between ticks, passed to every timer created here. 285000 lies inside the
     * 30000–300000 range that HeartbeatTimer clamps to, so it is used unchanged.
     */
    private volatile long interval;

    /**
     * Null only after reset; start builds a fresh timer in that case.
     */
    private volatile HeartbeatTimer timer;

    public HeartbeatManager(byte b) {
        this();
    }

    /**
     * Swaps in the new state atomically and logs only when the value actually changed.
     */
    private void setState(TimerState timerState) {
        TimerState andSet = this.state.getAndSet(timerState);
        if (andSet != timerState) {
            StringBuilder message = new StringBuilder(NPStringFog.decode(""));
            message.append(andSet);
            message.append(NPStringFog.decode(""));
            message.append(timerState);
            Logger2.debug(NPStringFog.decode(""), message.toString());
        }
    }

    public static void notifyStarted(HeartbeatManager heartbeatManager, HeartbeatTimer heartbeatTimer) {
        heartbeatManager.onTimerStarted(heartbeatTimer);
    }

    /**
     * Ignores events from a timer that reset has replaced, or from one that was started again
     * before this stop arrived, so a late stop event cannot overwrite a newer state.
     */
    private synchronized void onTimerStopped(HeartbeatTimer heartbeatTimer) {
        if (this.timer == heartbeatTimer && !heartbeatTimer.isStarted()) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            setState(TimerState.STOPPED);
        }
    }

    public static HeartbeatManager getInstance() {
        return HeartbeatManagerHolder.getInstance();
    }

    /**
     * Detaches the timer before resetting it, so any later callbacks from it fail the this.timer
     * check. The reset timer has quit its worker thread, so the next start must build a new one.
     */
    public final synchronized void reset() {
        HeartbeatTimer heartbeatTimer = this.timer;
        this.timer = null;
        this.state.set(TimerState.STOPPED);
        if (heartbeatTimer != null) {
            heartbeatTimer.reset();
        }
    }

    /**
     * Private; the public byte constructor delegates here, and getInstance delegates to
     * HeartbeatManagerHolder.
     */
    private HeartbeatManager() {
        this.state = new AtomicReference<>(TimerState.STOPPED);
        this.interval = 285000L;
        this.timer = createTimer();
        attachListener(this.timer);
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
    }

    /**
     * Called on each tick. The fresh AtomicBoolean lets ReportCallback act on only the first
     * result of this request. Failures are logged, not thrown.
     */
    public static void startReporting(HeartbeatManager heartbeatManager) {
        String message = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        Logger2.debug(tag, message);
        try {
            AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            RemoteControlCache.getInstance().requestAsync(new ReportCallback(heartbeatManager, atomicBoolean));
        } catch (Throwable th) {
            ErrorLogger.w(th, new StringBuilder(NPStringFog.decode("")), tag, th);
        }
    }

    private HeartbeatTimer createTimer() {
        return new HeartbeatTimer(this.interval, false);
    }

    public static void notifyStopped(HeartbeatManager heartbeatManager, HeartbeatTimer heartbeatTimer) {
        heartbeatManager.onTimerStopped(heartbeatTimer);
    }

    /**
     * Sets STARTED only if the event comes from the current timer, SettingsManager is not stopped,
     * and the timer still reports started; a stale or cancelled start is ignored.
     */
    private synchronized void onTimerStarted(HeartbeatTimer heartbeatTimer) {
        if (this.timer == heartbeatTimer && !SettingsManager.getInstance().isStopped() && heartbeatTimer.isStarted()) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            setState(TimerState.STARTED);
        }
    }

    private void attachListener(HeartbeatTimer heartbeatTimer) {
        heartbeatTimer.setListener(new TimerEventForwarder(this, heartbeatTimer));
    }

    /**
     * Does nothing while SettingsManager reports stopped. The state becomes STARTED before the
     * timer has actually begun ticking.
     */
    public final synchronized void start() {
        if (SettingsManager.getInstance().isStopped()) {
            return;
        }
        if (this.timer == null) {
            this.timer = createTimer();
            attachListener(this.timer);
        }
        TimerState timerState = this.state.get();
        TimerState timerState2 = TimerState.STARTED;
        if (timerState == timerState2) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        // casState fails only if the state changed between the read above and the swap; in that
        // case the timer is not asked to start.
        boolean casState = casState(timerState, timerState2);
        if (casState) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            this.timer.requestStart();
        } else {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        }
    }

    public final synchronized void stop() {
        // With no timer there is nothing to stop, so only the state is recorded.
        if (this.timer == null) {
            this.state.set(TimerState.STOPPED);
            return;
        }
        TimerState timerState = this.state.get();
        TimerState timerState2 = TimerState.STOPPED;
        if (timerState == timerState2) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        boolean casState = casState(timerState, timerState2);
        if (casState) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            this.timer.requestStop();
        } else {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        }
    }

    // Retries the swap until it succeeds or another thread has changed the state.
    private boolean casState(TimerState timerState, TimerState timerState2) {
        while (true) {
            if (this.state.compareAndSet(timerState, timerState2)) {
                return true;
            }
            if (this.state.get() != timerState) {
                return false;
            }
        }
    }

    /**
     * Reads the state without locking. This returns true as soon as start succeeds, before the
     * first tick.
     */
    public final boolean isActive() {
        return this.state.get() == TimerState.STARTED;
    }
}
