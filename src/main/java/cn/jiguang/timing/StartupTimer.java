/*
 * A TimingReporter subclass that supplies its own fixed share key and category strings plus the
 * caller's timeout.
 */
package cn.jiguang.timing;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

public class StartupTimer extends TimingReporter {
    public StartupTimer(Context appContext, long timeout) {
        super(appContext, NPStringFog.decode(""), NPStringFog.decode(""), timeout);
    }
}
