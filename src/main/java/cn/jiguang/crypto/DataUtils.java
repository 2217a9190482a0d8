package cn.jiguang.crypto;

import java.io.Closeable;

// Stream and channel helpers.
public class DataUtils {

    // Closes the stream, channel or connection if there is one; a failure to close is ignored.
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }
}
