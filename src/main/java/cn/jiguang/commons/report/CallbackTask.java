/*
 * Runnable that hands a result to a BaseTask on another thread. With no params it only passes the
 * flag to setFlag; otherwise it calls onReportData with the flag and params. The id looked up for
 * key is used only in the debug log, and any exception is logged instead of thrown.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

final class CallbackTask implements Runnable {
    final BaseTask task;
    final String key;
    final JSONObject params;
    final boolean flag;

    public CallbackTask(BaseTask baseTask, String key, JSONObject params, boolean flag) {
        this.task = baseTask;
        this.key = key;
        this.params = params;
        this.flag = flag;
    }

    @Override
    public final void run() {
        try {
            ActionLimiter.getInstance();
            int id = ActionLimiter.lookupId(key);
            Logger2.debug(NPStringFog.decode(""), key + NPStringFog.decode("") + id);
            if (params == null) {
                task.setFlag(flag);
            } else {
                task.onReportData(flag, params);
            }
        } catch (Throwable e) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode("") + key + NPStringFog.decode("") + e.getMessage());
        }
    }
}
