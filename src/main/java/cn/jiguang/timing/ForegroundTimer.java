/*
 * A TimingReporter subclass that fixes the share key and category strings and passes the caller's
 * timeout through.
 */
package cn.jiguang.timing;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

public class ForegroundTimer extends TimingReporter {
    public ForegroundTimer(Context appContext, long timeout) {
        super(appContext, NPStringFog.decode(""), NPStringFog.decode(""), timeout);
    }
}
