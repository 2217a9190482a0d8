/*
 * Signals that a response body grew past its byte limit and keeps the observed size and the limit.
 * The message gives the limit in whole MiB (10 for 10,485,760) and the size in bytes.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.IOException;

/**
 * 响应体超过大小限制异常
 */
public final class SizeLimitException extends IOException {
    private final long size;
    private final long limit;

    public SizeLimitException(long size, long limit) {
        super(new StringBuilder(NPStringFog.decode(""))
            .append(limit / 1024 / 1024)
            .append(NPStringFog.decode(""))
            .append(size)
            .append(NPStringFog.decode(""))
            .toString());
        this.size = size;
        this.limit = limit;
    }
}
