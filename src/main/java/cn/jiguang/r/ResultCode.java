/*
 * Pairs a numeric result code with a message, and provides shared instances for codes 1000–1004
 * and 2000–2005 that ReportStats copies code and message from. The fields are public and mutable,
 * so a change made through a shared constant is seen everywhere it is used.
 */
package cn.jiguang.r;

import com.solretra.zfdcegdky.np.NPStringFog;

public class ResultCode {
    public int code;
    public String message;

    public ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * ReportStats.equals compares the int code and the message, so two instances built with the
     * same pair group together.
     */
    public static final ResultCode CODE_1000 = new ResultCode(1000, NPStringFog.decode(""));
    public static final ResultCode CODE_1001 = new ResultCode(1001, NPStringFog.decode(""));
    public static final ResultCode CODE_1002 = new ResultCode(1002, NPStringFog.decode(""));
    public static final ResultCode CODE_1003 = new ResultCode(1003, NPStringFog.decode(""));
    public static final ResultCode CODE_1004 = new ResultCode(1004, NPStringFog.decode(""));
    public static final ResultCode CODE_2000 = new ResultCode(2000, NPStringFog.decode(""));
    public static final ResultCode CODE_2001 = new ResultCode(2001, NPStringFog.decode(""));
    public static final ResultCode CODE_2002 = new ResultCode(2002, NPStringFog.decode(""));
    public static final ResultCode CODE_2003 = new ResultCode(2003, NPStringFog.decode(""));
    public static final ResultCode CODE_2004 = new ResultCode(2004, NPStringFog.decode(""));
    // The steps after a package is installed (2003): its config saved, then in use.
    public static final ResultCode CONFIG_SAVE = CODE_2004;
    /**
     * CONFIG_SAVE is the same object as CODE_2004, so it has no code of its own; 2005 is the only
     * code reached through a name without a CODE_ prefix.
     */
    public static final ResultCode CONFIG_DONE = new ResultCode(2005, NPStringFog.decode(""));

}
