package com.cmic.gen.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import login.ui.UiStyleConfig;

// Stand-in for the China Mobile login SDK's login page (sign-in is not rebuilt): a plain activity with the members
// the tree reaches into: its handler (a), its two dialogs (d, e), a(), which closes the page, and the protocol box's
// parts (the page look L, the check mark O, the login control c, the box p, its description z; m() tells whether the
// login control goes without the box: it doesn't).
public class GenLoginAuthActivity extends Activity {
    public final Handler a = new Handler(Looper.getMainLooper());
    public Dialog d;
    public Dialog e;
    public UiStyleConfig L = new UiStyleConfig();
    public ImageView O;
    public View c;
    public View p;
    public String z;

    public boolean m() {
        return false;
    }

    public void a() {
        finish();
    }
}
