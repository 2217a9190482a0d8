package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

// The answer to the forced refresh of ReportConfigCache that VersionChecker asks for: logs whether a value came.
final class ReportConfigRefreshCallback implements ResultCallback {
    @Override
    public final void onResult(Object result) {
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + (result != null));
    }
}
