package login.ui;

import android.app.Activity;

// The China Mobile login page that is showing (holder) and the page's state.
public class LoginPageState {
    private static final LoginPageState instance = new LoginPageState();
    public Holder holder;
    public int state;

    public static class Holder {
        public Activity activity;
    }

    public static LoginPageState getInstance() {
        return instance;
    }
}
