package cn.jiguang.commons.report;

import java.util.ArrayList;
import java.util.List;

// The component records (kind in type, id in value) that ActionHandler lists by name and DeviceIdReporter picks
// an id from; there are none to load.
final class ComponentLoader {
    static List<RecordEntry> loadComponents(boolean includeDetails) {
        return new ArrayList<>();
    }
}
