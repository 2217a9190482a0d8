package cn.jiguang.commons.report;

// One entry of an installed-app list (values 1100 and 1110) that PackageCollector keeps; ActionHandler lists the
// entries' messages as module names.
final class HostEntry {
    String message;
}
