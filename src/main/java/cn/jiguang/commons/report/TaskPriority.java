package cn.jiguang.commons.report;

// Which ThreadManager pool runs a task.
enum TaskPriority {
    COMMON,
    NORMAL,
    BACKGROUND,
    LONG_RUN,
    HEAVY,
    UPLOAD,
    FLUSH
}
