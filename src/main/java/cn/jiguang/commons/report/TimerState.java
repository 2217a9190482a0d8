package cn.jiguang.commons.report;

enum TimerState {
    STARTED,
    STOPPED
}
