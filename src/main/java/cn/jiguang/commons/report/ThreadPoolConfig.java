package cn.jiguang.commons.report;

final class ThreadPoolConfig {
    final int corePoolSize;
    final int maxPoolSize;
    final int queueCapacity;
    final long keepAliveSeconds;
    final String threadNamePrefix;
    final boolean allowCoreThreadTimeout;

    ThreadPoolConfig(int corePoolSize, int maxPoolSize, int queueCapacity, long keepAliveSeconds,
            String threadNamePrefix, boolean allowCoreThreadTimeout) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.queueCapacity = queueCapacity;
        this.keepAliveSeconds = keepAliveSeconds;
        this.threadNamePrefix = threadNamePrefix;
        this.allowCoreThreadTimeout = allowCoreThreadTimeout;
    }
}
