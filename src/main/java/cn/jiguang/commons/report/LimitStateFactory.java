/*
 * Builds the per-action ActionLimitState that ActionLimiter keeps in its states map, with both
 * last-check time and run count at zero.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.Callable;

final class LimitStateFactory implements Callable {
    final ActionLimiter owner;
    final int id;

    public LimitStateFactory(ActionLimiter limiter, int actionId) {
        this.owner = limiter;
        this.id = actionId;
    }

    /**
     * Logs the id, then returns a new ActionLimitState typed as Object to satisfy the raw
     * Callable.
     */
    @Override
    public final Object call() {
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + this.id);
        ActionLimitState state = new ActionLimitState();
        state.lastCheckTime = 0;
        state.runCount = 0;
        return state;
    }

}
