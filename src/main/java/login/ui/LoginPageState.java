package login.ui;

import android.app.Activity;

// The China Mobile login page that is showing (holder) and the page's state.
public class IReportCallback {
    private static final IReportCallback instance = new IReportCallback();
    public Holder holder;
    public int state;

    public static class Holder {
        public Activity activity;
    }

    public static IReportCallback getInstance() {
        return instance;
    }
}
