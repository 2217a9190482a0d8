package cn.jiguang.commons.report;

// A waiting location callback, and whether it takes the stored fix when no fresh one comes.
final class CallbackEntry {
    final LocationCallback callback;
    final boolean wantsFallback;

    CallbackEntry(LocationCallback callback, boolean wantsFallback) {
        this.callback = callback;
        this.wantsFallback = wantsFallback;
    }
}
