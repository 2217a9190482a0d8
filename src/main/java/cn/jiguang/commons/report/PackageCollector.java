package cn.jiguang.commons.report;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

// The installed-app lists (values 1100 and 1110) kept in memory by value code. The collectors that fill them are not
// in this tree, so the lists stay empty until one does.
final class PackageCollector {
    private static final ConcurrentHashMap<Integer, List<HostEntry>> lists = new ConcurrentHashMap<>();

    static List<HostEntry> getCachedAppsByType(int typeCode) {
        return lists.get(typeCode);
    }

    static void resetCache(String typeCode) {
        try {
            lists.remove(Integer.parseInt(typeCode));
        } catch (NumberFormatException e) {
        }
    }
}
