/*
 * A plain holder for one measured item: an integer code, a name, a value, and start, end and cost
 * times in milliseconds, defaulting to -1, empty strings and 0.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * 数据项目
 */
public final class ReportItem {
    /**
     * 项目代码
     */
    public int code = -1;
    
    /**
     * 项目名称
     */
    public String name = "";
    
    /**
     * 项目值
     */
    public String value = "";
    
    /**
     * 开始时间
     */
    public long startMs = 0;
    
    /**
     * 结束时间
     */
    public long endMs = 0;
    
    /**
     * 项目耗时
     */
    public long costMs = 0;
    
    @Override
    public String toString() {
        // Joins code, value and the three times with fixed labels; name is not included. costMs is
        // printed as stored and is not derived from endMs - startMs.
        return NPStringFog.decode("") + code +
        NPStringFog.decode("") + value +
        NPStringFog.decode("") + startMs +
        NPStringFog.decode("") + endMs +
        NPStringFog.decode("") + costMs;
    }
    
    public ReportItem() {
    }
}
