package cn.jiguang.commons.report;

// Starts the reports that run while the heartbeat goes: the screen state listener. ActionHandler's shutdown stops
// the same listener through this controller.
final class ReportController {
    private static final ReportController INSTANCE = new ReportController();

    static ReportController getInstance() {
        return INSTANCE;
    }

    void start() {
        ScreenStateReporter.getInstance().start();
    }
}
