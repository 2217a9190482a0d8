package app.config2;

import app.ui.bridge.ResourceAdapter;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * BackgroundTask's kind 1 (the China Mobile client's config request), moved unchanged into a file of its own: it
 * fetches for app.config2.RemoteConfig, which waits on app.config.ConfigAccessor (README).
 */
final class RemoteConfigFetch {
    static void run(BackgroundTask task) {
        String tag = NPStringFog.decode("");
        DebugLog.logDebug(tag, NPStringFog.decode(""));
        RemoteConfig cfg = (RemoteConfig) task.first;
        MapStorage reader = (MapStorage) task.second;
        if (cfg.initialized) {
            DebugLog.logError(tag, NPStringFog.decode(""));
            return;
        }
        cfg.initialized = true;
        NetworkRequester requester = NetworkRequester.getInstance();
        ResourceAdapter res = new ResourceAdapter(cfg, 27);
        ReportPayload report3 = new ReportPayload();
        report3.appId = NPStringFog.decode("");
        report3.deviceId = NPStringFog.decode("");
        report3.sdkVersion = SecurePrefs.getStringPref(NPStringFog.decode(""));
        report3.osVersion = NPStringFog.decode("");
        report3.model = NPStringFog.decode("");
        report3.eventName = reader.getString(NPStringFog.decode(""), "");
        String code = report3.appId + report3.model +
                report3.eventName;
        report3.message = SecurePrefs.hashKey(code + NPStringFog.decode("")).toLowerCase();
        String url = NPStringFog.decode("") + reader.getAppInfo().appKey + NPStringFog.decode("");
        String timestamp = reader.getString(NPStringFog.decode(""), "");
        NetworkRequester.requestNetwork(new ProbeRequest(url, report3, NPStringFog.decode(""), timestamp), res, reader);
    }
}
