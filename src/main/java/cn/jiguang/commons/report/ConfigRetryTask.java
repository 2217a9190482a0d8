package cn.jiguang.commons.report;

// The configuration fetch that RetryLimiter runs later for ConfigManager.
final class ConfigRetryTask implements Runnable {
    final ConfigManager manager;

    ConfigRetryTask(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        ThreadManager.getInstance().execute(ConfigManager.getUpdateTask());
    }
}
