package com.cmic.gen.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.auth2.AuthManager;
import app.auth2.ConnectionManager;
import app.config2.MapStorage;
import login.ui.UiStyleConfig;

import org.json.JSONObject;

// Stand-in for the China Mobile login SDK's login page (sign-in is not rebuilt): a plain activity with the members
// the app reaches into: its handlers (a, u), its two dialogs (d, e), a(), which closes the page, and the protocol box's
// parts (the page look L, the check mark O, the login control c, the box p, its description z; m() tells whether the
// login control goes without the box: it doesn't); the logo's parts (context b, root layout P, the bar r beside
// which the logo goes, the page's width N and height M); the page's request m, its client n, and d(...), which
// hands the page's result to the client's callback of that request. Nothing builds the page's views.
public class GenLoginAuthActivity extends Activity {
    public static int R;
    public final Handler a = new Handler(Looper.getMainLooper());
    public final Handler u = new Handler(Looper.getMainLooper());
    public Context b;
    public Dialog d;
    public Dialog e;
    public UiStyleConfig L = new UiStyleConfig();
    public ImageView O;
    public RelativeLayout P;
    public View r;
    public int N;
    public int M;
    public View c;
    public View p;
    public String z;
    public MapStorage m;
    public ConnectionManager n;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b = this;
        n = AuthManager.getInstance(this);
    }

    public boolean m() {
        return false;
    }

    public void a() {
        finish();
    }

    public void d(String code, String message, MapStorage session, JSONObject result) {
        n.dispatchResult(code, message, session, result);
    }
}
