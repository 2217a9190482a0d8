package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

// Starts the reports that run while the heartbeat goes: the screen state listener. ActionHandler's shutdown stops
// the same listener through this controller. The host's commands go to VersionChecker, which runs the refreshes
// that their items name.
final class ReportController {
    private static final ReportController INSTANCE = new ReportController();

    static ReportController getInstance() {
        return INSTANCE;
    }

    void start() {
        ScreenStateReporter.getInstance().start();
    }

    void handleCommand(int code, JSONObject command) {
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + code);
        VersionChecker.validateItems(command);
    }
}
