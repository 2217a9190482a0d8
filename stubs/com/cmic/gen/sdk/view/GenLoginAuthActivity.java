package com.cmic.gen.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

// Stand-in for the China Mobile login SDK's login page (sign-in is not rebuilt): a plain activity with the members
// the tree reaches into: its handler (a), its two dialogs (d, e) and a(), which closes the page.
public class GenLoginAuthActivity extends Activity {
    public final Handler a = new Handler(Looper.getMainLooper());
    public Dialog d;
    public Dialog e;

    public void a() {
        finish();
    }
}
