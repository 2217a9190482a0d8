package cn.jiguang.commons.report;

import java.io.Closeable;

final class IoUtils {
    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
            }
        }
    }
}
