/*
 * Holds the counters for one reporting rule: a result code and message, limit settings, success,
 * fail and total counts, and per-key counts, all tied to the process that created the instance.
 * The four-argument constructor takes code and message from a ResultCode, sets the limits and
 * records the process name. countKey, incrementSuccess and incrementFail then add to the counts.
 * merge adds another instance's counts only when equals matches the identifying fields, so equals
 * acts as the grouping key. toJson and fromJson write and read the same fields, with per-key
 * counts as an array of name/count objects.
 */
package cn.jiguang.r;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.util.DeviceInfo;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportStats {
    private int code;
    private String message;
    private int period;
    private int limit;
    private int maxCount;
    private int successCount;
    private int failCount;
    private int totalCount;
    /**
     * Each key maps to how many times countKey saw it. Instances from the no-arg constructor have
     * no map until fromJson runs, so fromJson must come before countKey or merge on them.
     */
    private Map<String, Integer> countsByName;
    private String processName;
    /**
     * Only the four-argument constructor sets this; with it null, isFromOtherProcess returns
     * false.
     */
    private Context context;

    public ReportStats() {
    }

    /**
     * 返回状态码
     *
     * @return 状态码
     */
    public int getCode() {
        return code;
    }

    /**
     * A null resultCode leaves code 0 and message null, and these still take part in equals.
     */
    public ReportStats(Context context, ResultCode resultCode, int maxCount, int period) {
        if (resultCode != null) {
            this.code = resultCode.code;
            this.message = resultCode.message;
        }
        this.context = context;
        setLimits(maxCount, period);
        countsByName = new HashMap<>();

        this.processName = DeviceInfo.getProcessName(context);

    }

    /**
     * The limit field takes the maxCount argument, while the maxCount field comes from the string
     * the cache lookup returns. Changing either changes equality and so which instances merge.
     */
    public void setLimits(int maxCount, int period) {
        this.limit = maxCount;
        this.period = period;
        String str = cn.jiguang.cache3.CacheFileManager.getBundleString(maxCount, 4);
        if (!TextUtils.isEmpty(str)) {
            try {
                // A non-numeric string is swallowed and maxCount keeps its earlier value (0 on a
                // new instance).
                this.maxCount = Integer.parseInt(str);
            } catch (Throwable e) {

            }
        }
    }


    /**
     * 合并两个规则上报状态
     *
     * @param other 待合并项
     */
    public void merge(ReportStats other) {
        // A null or non-matching instance is ignored silently, because equals returns false for
        // both.
        if (!equals(other)) {
            return;
        }
        successCount += other.successCount;
        failCount += other.failCount;
        totalCount += other.totalCount;

        // Keys in both maps are summed and keys only in other are copied; keys only here stay as
        // they are. Null values are skipped. For example, {a:2} merged with {a:1, b:4} gives {a:3,
        // b:4}.
        for (String key : other.countsByName.keySet()) {
            if (countsByName.containsKey(key)) {
                Integer count = countsByName.get(key);
                Integer otherCount = other.countsByName.get(key);
                if (count != null && otherCount != null) {
                    countsByName.put(key, count + otherCount);
                }
            } else {
                Integer otherCount = other.countsByName.get(key);
                if (otherCount != null) {
                    countsByName.put(key, otherCount);
                }
            }
        }
    }

    /**
     * 添加当前类名名称，相同类名的action累加
     *
     * @param key 类名
     */
    public void countKey(String key) {
        // Each call adds one to the total and one to the key. Two calls with "x" give total 2 and
        // x→2.
        totalCount++;

        Integer count = countsByName.get(key);
        if (count == null) {
            countsByName.put(key, 1);
        } else {
            countsByName.put(key, count + 1);

        }
    }

    /**
     * 从Json对象获取类
     */
    public void fromJson(JSONObject jsonObject) {
        // A null object leaves every field unchanged. Missing keys read as 0 or "" through optInt
        // and optString.
        if (jsonObject != null) {
            code = jsonObject.optInt(NPStringFog.decode(""));
            message = jsonObject.optString(NPStringFog.decode(""));
            period = jsonObject.optInt(NPStringFog.decode(""));
            limit = jsonObject.optInt(NPStringFog.decode(""));
            maxCount = jsonObject.optInt(NPStringFog.decode(""));
            successCount = jsonObject.optInt(NPStringFog.decode(""));
            failCount = jsonObject.optInt(NPStringFog.decode(""));
            totalCount = jsonObject.optInt(NPStringFog.decode(""));
            processName = jsonObject.optString(NPStringFog.decode(""));
            // The array must be present: optJSONArray returns null when it is absent, and length()
            // would then throw.
            JSONArray jsonArray = jsonObject.optJSONArray(NPStringFog.decode(""));
            // Replacing the map drops earlier counts instead of merging them. A repeated name in
            // the array keeps its last count.
            countsByName = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject rulesJSONObject = jsonArray.optJSONObject(i);
                if (rulesJSONObject != null) {
                    String name = rulesJSONObject.optString(NPStringFog.decode(""));
                    int count = rulesJSONObject.optInt(NPStringFog.decode(""));
                    countsByName.put(name, count);
                }
            }
        }

    }

    /**
     * 任务是否是其他进行执行
     */
    public boolean isFromOtherProcess() {
        // True only when a process name and a context both exist and the name differs from the
        // package name. For example, "pkg:remote" against "pkg" gives true.
        if (!TextUtils.isEmpty(processName) && context != null) {
            return !processName.equals(context.getPackageName());
        }
        return false;
    }

    /**
     * 累加成功计数
     */
    public void incrementSuccess() {
        successCount++;
    }

    /**
     * 累加失败计数
     */
    public void incrementFail() {
        failCount++;
    }

    /**
     * 转成Json字符串
     */
    public String toJson() {
        // Any exception is swallowed, so the string may lack later fields. put with a null message
        // or processName stores no key, and fromJson then reads it as "".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(NPStringFog.decode(""), message);
            jsonObject.put(NPStringFog.decode(""), code);
            jsonObject.put(NPStringFog.decode(""), period);
            jsonObject.put(NPStringFog.decode(""), limit);
            jsonObject.put(NPStringFog.decode(""), maxCount);
            jsonObject.put(NPStringFog.decode(""), successCount);
            jsonObject.put(NPStringFog.decode(""), failCount);
            jsonObject.put(NPStringFog.decode(""), totalCount);
            jsonObject.put(NPStringFog.decode(""), processName);
            // HashMap order is unspecified, so array order can differ between calls.
            Set<Map.Entry<String, Integer>> entrySet = countsByName.entrySet();
            JSONArray jsonArray = new JSONArray();

            for (Map.Entry<String, Integer> entry : entrySet) {
                JSONObject rulesJSONObject = new JSONObject();
                rulesJSONObject.put(NPStringFog.decode(""), entry.getKey());
                rulesJSONObject.put(NPStringFog.decode(""), entry.getValue());
                jsonArray.put(rulesJSONObject);
            }
            jsonObject.put(NPStringFog.decode(""), jsonArray);
        } catch (Throwable e) {
        }

        return jsonObject.toString();
    }

    /**
     * The counters are left out of the comparison, so instances with different counts still count
     * as equal and merge.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReportStats that = (ReportStats) o;

        if (getCode() != that.getCode()) return false;

        if (period != that.period) return false;
        if (limit != that.limit) return false;
        if (maxCount != that.maxCount) return false;
        if (message != null ? !message.equals(that.message) : that.message != null) return false;
        return processName != null ? processName.equals(that.processName) : that.processName == null;
    }

    public String getProcessName() {
        return processName;
    }
}
