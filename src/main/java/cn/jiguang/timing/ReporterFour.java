/*
 * Declares a timing reporter that hands its context, two fixed decoded strings and its period to
 * the base class.
 */
package cn.jiguang.timing;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

public class ReporterFour extends TimingReporter {

    public ReporterFour(Context context, long periodInMin) {
        super(context, NPStringFog.decode(""), NPStringFog.decode(""), periodInMin);
    }

}
