package cn.jiguang.crash;

// Where the ANR watchdog posts its reset job: the thread it watches.
interface Scheduler {

    void post(Runnable task);

    Thread getThread();
}
