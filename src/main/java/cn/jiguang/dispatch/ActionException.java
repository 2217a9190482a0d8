/*
 * Checked exception carrying an integer code next to its message; toString joins that code and the
 * localized message with decoded separators.
 */
package cn.jiguang.dispatch;

import com.solretra.zfdcegdky.np.NPStringFog;

public class ActionException extends Exception {
    public final int code;

    @Override // java.lang.Throwable
    public String toString() {
        return NPStringFog.decode("") + this.code + NPStringFog.decode("") + getLocalizedMessage();
    }

    public ActionException(int i, String msg) {
        super(msg);
        this.code = i;
    }

    public int getCode() {
        return this.code;
    }
}
