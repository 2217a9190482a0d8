package cn.jiguang.verifysdk;

import android.app.Activity;

// Stand-in for the carrier login SDK's login page (sign-in is not rebuilt): a plain activity, not declared in
// the manifest, so the login flows' page check finds it missing.
public class CtLoginActivity extends Activity {
}
