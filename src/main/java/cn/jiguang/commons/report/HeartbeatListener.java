package cn.jiguang.commons.report;

interface HeartbeatListener {
    void onStart();

    void onStop();

    void onTick();

    void onError(String message);
}
