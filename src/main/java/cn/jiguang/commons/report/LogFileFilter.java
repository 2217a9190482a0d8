/*
 * Accepts a non-empty file name that fully matches a fixed regular expression; the directory
 * argument is ignored.
 */
package cn.jiguang.commons.report;

import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;
import java.io.FilenameFilter;

final class LogFileFilter implements FilenameFilter {
    public LogFileFilter() {
    }

    @Override
    public final boolean accept(File dir, String name) {
        return !TextUtils.isEmpty(name) && name.matches(NPStringFog.decode(""));
    }
}
