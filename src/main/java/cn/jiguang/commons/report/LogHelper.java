package cn.jiguang.commons.report;

final class LogHelper {
    // String joining helper.
    static final class LogBuilder {
        static String concat(String first, String second) {
            return first + second;
        }
    }
}
