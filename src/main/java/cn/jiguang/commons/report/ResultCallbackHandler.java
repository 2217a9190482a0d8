/*
 * Handles a remote-control result by logging, asking Tracker to refresh its enabled state, and
 * sending a null bundle through SettingsManager. The result is cast to RemoteControlSnapshot but
 * its contents are not read. An object of another type fails the cast, while null passes.
 */
package cn.jiguang.commons.report;

import android.os.Bundle;

import com.solretra.zfdcegdky.np.NPStringFog;

final class ResultCallbackHandler implements ResultCallback {
    final ActionHandler actionHandler;

    public ResultCallbackHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Override
    public final void onResult(Object result) {
        RemoteControlSnapshot snapshot = (RemoteControlSnapshot) result;
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        Tracker.getInstance().refreshEnabled();
        SettingsManager.getInstance();
        SettingsManager.sendBundle((Bundle) null, NPStringFog.decode(""));
    }
}
