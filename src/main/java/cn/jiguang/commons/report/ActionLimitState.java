package cn.jiguang.commons.report;

import java.util.concurrent.atomic.AtomicBoolean;

// ActionLimiter's state for one action: the last check time, the runs counted, and whether it was loaded.
final class ActionLimitState {
    long lastCheckTime;
    long runCount;
    final AtomicBoolean loaded = new AtomicBoolean(false);
}
