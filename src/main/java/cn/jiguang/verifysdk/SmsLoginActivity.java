package cn.jiguang.verifysdk;

import android.app.Activity;

// The SDK's SMS login page, which the SMS login operator opens; only named by it.
public class SmsLoginActivity extends Activity {
}
