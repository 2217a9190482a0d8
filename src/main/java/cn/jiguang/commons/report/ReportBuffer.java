/*
 * pendingIds and failedIds are filled only through the add methods, which drop nulls, while
 * reportIds is public and written to directly.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报数据缓冲器：一个计数器和三组上报id，非空的组会写入 toJson 的结果。
 */
public final class ReportBuffer {

    /**
     * Only the counter is atomic; the three arrays are plain JSONArray instances.
     */
    private final AtomicInteger counter = new AtomicInteger(0);

    private JSONArray pendingIds = new JSONArray();

    private JSONArray failedIds = new JSONArray();

    public JSONArray reportIds = new JSONArray();

    /** 计数器加上 delta 并返回新值 */
    public final int addAndGetCount(int delta) {
        return counter.addAndGet(delta);
    }

    /** 构造上报的 Json 数据，只包含非空的列表 */
    public final JSONObject toJson() throws JSONException {
        // The arrays are stored by reference, not copied, so later adds appear in an object
        // already returned. Example: one pending id with the other arrays empty gives an object
        // with a single key.
        JSONObject savedJson = new JSONObject();
        if (pendingIds.length() > 0) {
            savedJson.put(NPStringFog.decode(""), pendingIds);
        }

        if (failedIds.length() > 0) {
            savedJson.put(NPStringFog.decode(""), failedIds);
        }

        if (reportIds.length() > 0) {
            savedJson.put(NPStringFog.decode(""), reportIds);
        }

        return savedJson;
    }

    public final void addPendingId(String id) {
        if(id != null){
            pendingIds.put(id);
        }
    }

    public final void addFailedId(String reason) {
        if(reason != null){
            failedIds.put(reason);
        }
    }
}
