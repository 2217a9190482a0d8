package cn.jiguang.commons.report;

import android.util.SparseArray;

// The parsed remote control: each action's limits by action id.
final class RemoteControlSnapshot {
    private final SparseArray<CounterStats> items;

    RemoteControlSnapshot(SparseArray<CounterStats> items) {
        this.items = items;
    }

    CounterStats get(int actionId) {
        return items.get(actionId);
    }
}
