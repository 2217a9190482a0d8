package cn.jiguang.crash;

import cn.jiguang.uuid.StackInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Describes the live threads for an ANR report; the threads whose ids are given are marked as the crashed ones.
final class StackTraceBuilder {

    private final StackTraceConverter converter;

    StackTraceBuilder(StackTraceConverter converter) {
        this.converter = converter;
    }

    List<StackInfo> getStacks(List<Long> crashedIds) {
        List<StackInfo> result = new ArrayList<>();
        Thread current = Thread.currentThread();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            StackInfo info = new StackInfo();
            info.setId(thread.getId());
            info.setName(thread.getName());
            info.setState(thread.getState().name());
            info.setPriority(thread.getPriority());
            info.setCurrent(thread == current);
            info.setCrashed(crashedIds != null && crashedIds.contains(thread.getId()));
            info.setDaemon(thread.isDaemon());
            result.add(info);
        }
        return result;
    }
}
